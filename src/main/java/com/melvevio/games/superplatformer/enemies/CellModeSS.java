/*
 * A hovering boss enemy that bobs up and down, walks toward the hero when out of range, picks a
 * melee or ranged attack at random, and warps between fixed x positions. update() runs each frame
 * and counts down several shared timers; attackHero() only fills the damage fields and starts an
 * animation, and the attack is spawned through the level once attackDelays reaches zero, repeating
 * for any queued extra shots. chState() gates animation changes: a one-shot state blocks
 * non-forced changes until the clip listener reports completion. Hits add a pause, knockback and a
 * warp countdown, and health at or below zero leads to die().
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class CellModeSS extends Enemy {
	
	/**
	 * Horizontal walk velocity; moveBack multiplies it, so a factor of 1.75 gives 1050.
	 */
	protected float speed = 600;
	
	/**
	 * -1 matches no state constant, so the first chState call always enters its state.
	 */
	protected int state = -1; //store state existing state;
	protected boolean waitingOnComplete; // block the new state is changed until this state is  completed , only forced state  can change
	
	/**
	 * Only these codes have a case in chState; any other value is rejected there and the previous
	 * state is kept.
	 */
	protected static final int IDE = 0;	protected static final int WALK = 1;	
	private static final int WARP = 2;	private static final int ATTACKED =3;	private static final int GUARD = 4;	
	private static final int DIE = 5;	private static final int MELEE_ATTACK = 10; private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12; private static final int RANGE_ATTACK = 14; 
	
	protected int[] walkFrames = {3,3};
	protected int[] meleeAttackFrames = {8,9,10,11};
	protected int[] meleeAttackFrames2 = {12,13,14,15};
	protected int[] meleeAttackFrames3 = {20,20,21,21};
	protected int[] rangeAttackFrames = {16,17,18,19};
	protected int[] attackedFrames = {5,5,6,6};
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] dieFrames = {5,6,7,7,7,7,23};
	protected int[] warpFrames = {22,22};
	protected int guardFrame =0;
	private Image auraHilite ;
	protected Clip clip;
	
	
	public CellModeSS(){
		super();
		
		fullHealth = health = 2500;
		sp = 1;
		
		// Starting attack distance; randomRange and warp later overwrite it with 150 or 480.
		range = 450;
		def = 6;
		defRange = 6;
		exp = 50;
		
		
		auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_aura_green"));
		setImage(auraHilite);
		
		// Without gravity or land collision, height comes only from the vertical velocity set in
		// fly().
		noGravity = true;
		noLandCollision = true;
		
		
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emCell"),250,250);
		setSize(50,100);
		setClip(clip);
		clip.setFPS(12);
		// onComplete clears waitingOnComplete, which lets non-forced chState calls change state
		// again after a one-shot animation ends.
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}
			
		});
		
	}
	
	/**
	 * Within 200 units the roll picks a melee move: 60 to 100 gives MELEE_ATTACK with 20 damage,
	 * 30 to 60 gives MELEE_ATTACK2 with 25, and below 30 gives MELEE_ATTACK3. Farther away, 60% of
	 * rolls start a bullet volley and the rest a meteor. Damage is not dealt here; attackDelays
	 * sets when update fires it.
	 */
	public void attackHero() {
		if(checkRangeAttack(200)){
			damageSpeed = 500;
			damageTime = 0.25f;
			damageRadius = 30;
			damageSpin = 0;
			damageGravity= true;
			// The spawn point is captured now, so the shot leaves from where the boss stood when
			// the attack began, even if it moves during the delay.
			damageX = getX();
			damageY = getY();
			attackImage = "";
			attackSound = "eatk_atk";
			float RandomSkill = 100*(float)Math.random();
			if(RandomSkill >= 60 ){
				damage = 20;
				chState(MELEE_ATTACK,true);
			}else if(RandomSkill >= 30 ){
				damage = 25;
				chState(MELEE_ATTACK2,true);
			}else{
				damage = 20;
				chState(MELEE_ATTACK3,true);
			}
			attackDelays = 0.15f;
		}else{
			if(100*(float)Math.random() >= 40 ){
				damage = 20;
				damageSpeed = 550;
				damageTime = 5;
				damageRadius = 40;
				damageSpin = 0;
				damageGravity= true;
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_bullet_green";
				attackSound = "eatk_finger";
				// Gives 0 to 5 extra shots, fired by update at multiDelays intervals after the
				// first.
				multiDamage = (int) (6*(float)Math.random());
				multiDelays = 0.25f;
				chState(RANGE_ATTACK,true);
				attackDelays = 0.20f;
			}else{
				damage = 35;
				damageSpeed = 400;
				damageTime = 5;
				damageRadius = 70;
				damageSpin = 0;
				damageGravity= true;
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_metoer_green";
				attackSound = "eatk_beam";	
				chState(RANGE_ATTACK,true);
				attackDelays = 0.2f;
			}
		}
	}
	
	/**
	 * Does nothing while a dash or warp is pending; otherwise each distance case gives a 50%
	 * chance of a warp in 0.5 s.
	 */
	public void afterAttack(){
		if(dashDelays > 0 || warpDelays > 0 )return;
		if(checkRangeAttack(200)){
			if(100*(float)Math.random() <= 50 ){
				warpDelays = 0.5f;
			}	
		}else{
			if(100*(float)Math.random() <= 50 ){
				warpDelays = 0.5f;
			}	
		}
	
	}
	
	/**
	 * hero and level must both be set before update runs, since range checks read hero.getX() and
	 * attacks go through level.
	 */
	public void setHero(Hero hero){
		this.hero = hero;
	}
	public void setLevel(Level level){
		this.level = level;
	}
	
	/**
	 * Timers counted down in update; a positive value means the action is pending.
	 */
	private float damageX,damageY;
	private float attackDelays,warpDelays;
	private float dashDelays,dashTime;
	private int multiDamage;
	private float multiDelays;
	private float waitTime;
	
	
	
	/**
	 * Out of range with no pause, dash or warp pending, the boss walks the way it faces and resets
	 * nextAttackTime to 0.25, so an attack check follows soon after it comes into range. In range
	 * it idles unless dashing.
	 */
	@Override
	public void update(float delta){
		if (!hasDied ){
			fly(delta);
			if(!checkRangeAttack()){
				 if (waitTime <= 0 && dashTime <= 0 && warpDelays <=0 ){
					chState(WALK);
					nextAttackTime = 0.25f;
					if(isMoveRight) {	setScaleX(-1); 	setVX(speed); } 
					else{ 	setScaleX( 1);	setVX(-speed);	}
				 }
			 }else{
				if(dashTime <= 0)	chState(IDE);
			 }
			
			if (nextAttackTime > 0){
				nextAttackTime -= delta;
				if (nextAttackTime <= 0){
					if (checkRangeAttack() &&  attackDelays <= 0 ){
						attackHero();
					}
					// The next check comes after 0.5 s, plus up to 2 s, plus any delay just set; a
					// roll of 0.25 with a 0.15 delay gives 1.15 s.
					nextAttackTime = (float)(0.5+2*Math.random()+attackDelays);
				}
			}
		
			
			if(attackDelays > 0){
					attackDelays -= delta;
					if(attackDelays <=0){
						SuperPlatformer.media.playSound(attackSound);
						level.enemysAttack(isMoveRight,damageX, damageY, attackImage, damage, damageHeal, damageSpeed,damageRadius,damageTime,damageGravity,attackExpImage,damageSpin);
							// State is usually still RANGE_ATTACK, so chState leaves the animation
							// alone. Pushing nextAttackTime back keeps a new attack from starting
							// mid-volley.
							if( multiDamage > 0 ){
								chState(RANGE_ATTACK);
								attackDelays = multiDelays;
								nextAttackTime += 0.4f;
								multiDamage--;
							}else{
								afterAttack();
							}
					} 
					
			}
			
			if(warpDelays > 0){
				warpDelays -= delta;
				// After the warp, range is re-rolled and the boss turns toward the hero if it is
				// close enough.
				if(warpDelays <= 0){
					warp();
					randomRange();
					checkIfSeeHero();
				}
			}
			
			if(dashDelays > 0){
				dashDelays -= delta;
				if(dashDelays <= 0){
					dashTime = 0.7f;
				}
			}
			
			// During a dash the boss is forced into WALK and backs away at 1.75 times speed while
			// within 450; when the dash ends, range is re-rolled.
			if(dashTime > 0) {
				dashTime -= delta;
				chState(WALK,true);
				if (checkRangeAttack(450)) {
					 moveBack(1.75f);
				}
				if (dashTime<=0)	{
					randomRange();
				}
			}
			
			
			
			if( justAttackedTime > 0){
				justAttackedTime -= delta;
			}
			
			if (waitTime > 0) waitTime -= delta;
			
			// Pulses the aura's alpha on each frame while alive.
			auraHilite.setColor(1,1,1,  getAlpha(delta,0.75f,0.25f,1) );
		}
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate(){
		// Returns when the boss is being removed after death. Otherwise a pending attack is
		// dropped, with its queued extra shots, so warp() is not blocked by it.
		if(dieRemove())return;
		attackDelays = 0;
		multiDamage = 0;
		warp();
		randomRange();
		checkIfSeeHero();
	}
	
	/**
	 * A direct hit from the hero only adds a 0.25 s pause; there is no knockback, warp or health
	 * bar update.
	 */
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		if (health > 0){
			waitTime = 0.25f;
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		if (health > 0){
			waitTime = 0.5f;
				justAttackedTime = 0.1f;
				if(warpDelays <= 0){
					warpDelays = 0.75f;
				}
				knockback(attack.getCashRange());
				chState(ATTACKED);
			level.bossShowHp(getHealthRate());
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet){
		super.attackedBy(bullet);
		if (health > 0){
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			if(warpDelays <= 0){
				warpDelays = 1f;
			}
			knockback(bullet.getCashRange());
			chState(ATTACKED);
			
			level.bossShowHp(getHealthRate());
		}else{
			die();
		}
	}
	
	/**
	 * Pushes against the facing direction: facing right with range 300 sets VX to -300.
	 */
	public void knockback(int range){
		if (isMoveRight){
			setVX(-range); 
		}else{
			setVX(range);
		}
	}
	
	@Override
	public void touchHero(Hero hero){
	}
	
	/**
	 * Turns only if the hero is within rangeX on the x axis; if the hero is farther away or at the
	 * same x, facing is unchanged.
	 */
	public void checkIfSeeHero(){
		float distX = hero.getX() - this.getX();
		if ( hero.getX() > this.getX() && distX < rangeX &&  distX > 0){
			isMoveRight = true;
			setScaleX(-1);
		}else if ( hero.getX() < this.getX() && distX > -rangeX && distX < 0){
			isMoveRight = false;
			setScaleX(1);
		}				
	}
	
	/**
	 * flyDelays swings between 0.2 and 1: rising at 20 until it reaches 1, then falling at 20
	 * until it drops below 0.2, so each half lasts about 0.8 s.
	 */
	private float flyDelays = 1;
	private float nextAttackTime = 0.25f;
	private boolean flyUp;

	private void fly(float delta){
		if(flyUp){
			flyDelays += delta;
			setVY(20);
			if(flyDelays > 1) {	flyDelays = 1;flyUp = false;	}
		}else{
			flyDelays -= delta;
			setVY(-20);
			if(flyDelays < 0.2f) {flyDelays = 0.2f;flyUp = true;}
		}
	}
	
	/**
	 * Moves against the facing direction while keeping the sprite turned toward the hero.
	 */
	private void moveBack(float Xspeed){
		if (isMoveRight){
			 setScaleX(-1);
			setVX(-speed * Xspeed); 
		}else{ 
			setScaleX( 1);
			setVX(speed * Xspeed);
		}
	}
	
	/**
	 * Skipped while an attack is still pending. Half the rolls go to the far spot (2050 facing
	 * right, 1150 facing left), the rest to the near spot (1850 or 1350). Both callers run
	 * randomRange next, which replaces the range set here.
	 */
	private void warp(){
		if(attackDelays > 0) return;
		chState(WARP,true);
		SuperPlatformer.media.playSound("eatk_warp");
		waitTime = 0.4f;
		
		if(100*(float)Math.random() >= 50){//back warp
			if (isMoveRight){
				setX(2050);
			}else{ 
				setX(1150);
			}
		}else{
			if (isMoveRight){
				setX(1850);
			}else{ 
				setX(1350);
			}
			range = 150;
		}
		
		if(100*(float)Math.random() <= 25 ){
			nextAttackTime =0.1f;
		}
	}
	
	/**
	 * Inclusive on both sides: with range 150, a hero 150 units to the left counts as in range.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX() - this.getX();	
		if (space <= range && space >= -range){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean checkRangeAttack(int range){
		if (getRangeAttack() <= range && getRangeAttack() >= -range){
			return true;
		}else{
			return false;
		}
	}
	
	private float getRangeAttack(){
		return hero.getX() - this.getX();
	}
	
	/**
	 * Picks 150 or 480 evenly, but a hero within 400 always forces 150.
	 */
	private void randomRange(){
		if(100*(float)Math.random() >= 50 ){	
			range = 150;
		}else{
			range = 480;
		}
		
		if (checkRangeAttack(400)) {
			range = 150;
		}
		
	}
	
	/**
	 * DIE plays once without setting waitingOnComplete. The boss is flung away from its facing at
	 * 3000 and upward at 750.
	 */
	@Override
	protected void die(){
		super.die();
		chState(DIE,true);
		level.bossHideHp();
		level.enemysExplosion(this);
		if (isMoveRight){
			setVX(-3000); 
		}else{
			setVX(3000);
		}
		setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		return health / fullHealth;
	}
	
	protected void chState( int newstate){
		chState(newstate, false);
	}
	
	/**
	 * The same state is a no-op, so calling it every frame does not restart loops. IDE and WALK
	 * loop, while WARP, ATTACKED and the attacks block non-forced changes until they complete. An
	 * unknown code restores the old state.
	 */
	protected void chState( int newstate, boolean forced){
		if (state != newstate){// has the state changed already
			if (waitingOnComplete){// can't be interupted, hold out for state to provide us with a complete notification
				if (!forced){
					return;
				}else{
					waitingOnComplete = false;// force out now
				}
			}
			int oldState = state;
			state = newstate;// guarunteed to be a new state
			switch (state){// enter new state
			case IDE:	clip.playFrames(ideFrames, true);	break;
			case WALK:	clip.playFrames(walkFrames, true);	break;
			case WARP:	clip.playFrames(warpFrames, false);	waitingOnComplete = true; break;	
			case ATTACKED:	clip.playFrames(attackedFrames, false);waitingOnComplete = true; break;
			case GUARD:	clip.singleFrame(guardFrame);	break;
			case DIE:	clip.playFrames(dieFrames, false);	break;
			case MELEE_ATTACK:	clip.playFrames(meleeAttackFrames, false);	waitingOnComplete = true;break;
			case MELEE_ATTACK2:	clip.playFrames(meleeAttackFrames2, false);	waitingOnComplete = true;break;
			case MELEE_ATTACK3:	clip.playFrames(meleeAttackFrames3, false);	waitingOnComplete = true;break;
			case RANGE_ATTACK:	clip.playFrames(rangeAttackFrames, false);	waitingOnComplete = true;break;
			default:// trying to enter a state that hasn't been implemented yet
				state = oldState;// go back to last state
			}
		}
	}

}
