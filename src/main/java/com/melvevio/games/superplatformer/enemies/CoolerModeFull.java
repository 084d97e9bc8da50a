/*
 * Drives a flying enemy through a per-frame timer machine. update() bobs it up and down and walks
 * it toward the hero until the hero is in range. It also counts down float timers for the attack,
 * warp, dash, hit-pause and HP display, and each expiry starts the next action. attackHero() only
 * picks an attack and stores its projectile settings; update() fires the shot when attackDelays
 * runs out, and afterAttack() may then schedule a warp. chState() maps state codes to clip frame
 * runs, and waitingOnComplete, cleared by the clip's onComplete listener, keeps one-shot
 * animations from being cut off by unforced changes.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class CoolerModeFull extends Enemy
{
	/**
	 * Walk speed; moveBack multiplies it, so a dash retreat moves at 600 × 1.75 = 1050.
	 */
	protected float speed = 600;
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int WARP  = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;


	private static final int MELEE_ATTACK  = 10;
	private static final int MELEE_ATTACK2  = 11;
	private static final int MELEE_ATTACK3  = 12;
	private static final int RANGE_ATTACK  = 14;


	/**
	 * -1 matches no case, so the first chState call with a listed code always plays its animation.
	 */
	protected int state =-1;

	/**
	 * Each array lists frame indexes of the 250×250 sheet, played at 12 FPS, so the eight idle
	 * frames last about 0.67 s.
	 */
	protected int[] walkFrames = {4,4};

	protected int[] meleeAttackFrames = {8,9,10,11};
	protected int[] meleeAttackFrames2 = {12,13,14,15};
	protected int[] meleeAttackFrames3 = {19,19,20,20};
	protected int[] rangeAttackFrames = {16,17,18,18};
	protected int[] attackedFrames = {5,5,6,6};
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] dieFrames = {5,6,7,7,7,7,23};
	protected int[] warpFrames = {22,22};
	protected int guardFrame = 21;

	protected Clip clip;


 	
	public CoolerModeFull()
	{

		fullHealth = health = 750;
		sp = 1;
		range = 450;
		def = 3;
		defRange =3;
		exp = 10;

		auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
		setImage(auraHilite);


		// With gravity and land collision off, vertical motion in this code comes only from fly()
		// and die().
		noGravity =true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emCooler"), 250, 250);

		this.setSize(50, 100);
		this.setClip(clip);
		clip.setFPS(12);
		
		// onComplete releases the lock that chState sets for one-shot animations, so unforced
		// state changes go through again.
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				
			}
			
			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}
		});
		
	}
	public void attackHero()
	{

		// The hero within 200 on either side gets melee or guard; anywhere farther gets the ranged
		// branch.
		if(checkRangeAttack(200)) {
			// Melee attack
			
			if((float)Math.random()*100>= 40) {
	
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 30;
				damageSpin  = 0;
				damageGravity  = true;
				// The spawn point is taken now, at the start of the windup, not when the shot
				// fires 0.15 s later.
				damageX = this.getX();
				damageY = this.getY();
				attackImage = "";
				attackSound = "eatk_atk";

				// Roll of 60 or more gives the first melee (40%), 30 to 60 the second (30%), below
				// 30 the weaker third (30%).
				float RandomSkill= (float)Math.random()*100;
				if(RandomSkill>=60) {
					damage = 15;
					chState(MELEE_ATTACK, true);
				}else if(RandomSkill>=30) {
					damage = 15;
					chState(MELEE_ATTACK2, true);
				}else {
					damage = 10;
					chState(MELEE_ATTACK3, true);
				}
				// update fires the shot when this reaches zero; while it is above zero, warp() and
				// new attacks are blocked.
				attackDelays = 0.15f;
			} // Guard
			else
			{
				chState(GUARD);
				this.guardTime = 2.5f;
			}
		}
		// Range attack
		else
		{

				float RandomSkill= (float)Math.random()*100;
				// 50% bullet, 40% a slower, larger shot for 20 damage, and the remaining 10% a 1.5
				// s guard.
				if(RandomSkill>=50) 
				{
					damage = 15;
						
						damageSpeed = 500;
						damageTime = 5;
						damageRadius = 40;
						damageSpin  = 0;
						damageGravity  = true;
						damageX = this.getX();
						damageY = this.getY();
						attackImage = "eatk_bullet_pink";
						attackSound = "eatk_finger";
						 
		
					chState(RANGE_ATTACK, true);		
					attackDelays = 0.2f;

				}
				else if(RandomSkill>=10) 
				{
					damage = 20;
						
						damageSpeed = 400;
						damageTime = 5;
						damageRadius = 70;
						damageSpin  = 0;
						damageGravity  = true;
						damageX = this.getX();
						damageY = this.getY();
						attackImage = "eatk_metoer_pink";
						attackSound = "eatk_beam";
						 
		
					chState(RANGE_ATTACK, true);		
					attackDelays = 0.2f;

				}
				else // Guard
				{
					chState(GUARD);
					this.guardTime = 1.5f;
				}			

		}
	}
	/**
	 * Runs right after each shot fires; a warp is likelier when the hero is beyond 200 (50%) than
	 * within it (25%).
	 */
	public void afterAttack()
	{

		if ((dashDelays > 0) || (warpDelays > 0))
		{ 
			return; // do nothing while a dash or warp is pending
		}else
		{
			if(checkRangeAttack(200)) {
				if((float)Math.random()*100<=25){ warpDelays = 0.5f;}
			}
			else {
				if((float)Math.random()*100<=50){ warpDelays = 0.5f;}
			}

		}
		
	}
	public void setHero(Hero hero)
	{
		this.hero = hero;
	}
	public void setLevel(Level level)
	{
		this.level = level;
	}
	
	private float flyDelays = 1;
	/**
	 * Only nextAttackTime starts at 0.25; the other timers start at zero, meaning inactive.
	 */
	private float waitTime,showHpTime,dashTime,dashDelays,warpDelays,nextAttackTime =0.25f;
	private Image auraHilite;

	private float damageX,damageY,attackDelays;
	/**
	 * Set by chState for one-shot animations; cleared by the clip's onComplete or by a forced
	 * change.
	 */
	protected boolean waitingOnComplete;

	@Override
	public void update(float delta)
	{
		
		if ( !this.hasDied )	
		{ 
			fly(delta); 		

			if (!checkRangeAttack()) 
			{	
				// Walking waits out a hit pause, a dash and a pending warp.
				if(waitTime <= 0 && dashTime<= 0 && warpDelays<= 0) 
				{
					chState(WALK);
					// Reset every walking frame, so with normal frame times the attack countdown
					// only expires once the hero is in range.
					nextAttackTime = 0.25f;
					
					if (this.isMoveRight) // hero is right
					{

						this.setScaleX(-1);
						this.setVX(this.speed);

					}
					else
					{

						this.setScaleX(1);
						this.setVX(-this.speed);
					}
				}
			}
			else
			{
				if(dashTime<= 0)
				{
					// Unforced, so a running attack or hit animation finishes before guard or idle
					// shows.
					if(isGuard()){
						chState(GUARD);
					}else{
						chState(IDE);
					}
				}
			}
			

			if(nextAttackTime > 0) {
				nextAttackTime -= delta;
				if(nextAttackTime <= 0) 
				{
					// An attack starts only with the hero in range, no guard and no shot pending.
					if(checkRangeAttack() && isGuard()==false && attackDelays <= 0) 
					{
						attackHero();
					}
					// Example: a roll of 0.3 after a ranged attack set attackDelays to 0.2 gives
					// 0.3×2+0.5+0.2 = 1.3 s to the next check.
					nextAttackTime = (float)(Math.random()* 2 +0.5f +attackDelays);
				}
			}
			
			if(attackDelays>0 ) {
				
				attackDelays-= delta;
				if(attackDelays<=0) {
					SuperPlatformer.media.playSound(this.attackSound);
					
					// Uses the settings stored by attackHero; the direction follows the facing at
					// fire time.
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity ,attackExpImage,damageSpin);
					
					afterAttack();
				}
			}	

			if(warpDelays>0 ) {
				
				warpDelays-= delta;
				if(warpDelays<=0) {
					// *** Just warp
					warp();
					// Re-rolls the engage range and re-faces the hero after the jump.
					randomRange();
					checkIfSeeHero();
				}
			}	

			if(dashDelays>0 ) {
				
				dashDelays-= delta;
				if(dashDelays<=0) {
					dashTime = 0.7f;
				}
			}

			if(dashTime > 0) 
			{
				dashTime-= delta;
				chState(WALK,true);
				// While the hero is within 450, backs away at 1.75× speed; otherwise velocity is
				// left as it is.
				if(checkRangeAttack(450)) 
				{
					this.moveBack(1.75f);
				}
				if(dashTime<=0) {
					randomRange();
				}
			}
			
			
			if(showHpTime> 0) {
				showHpTime-= delta;			
				// The bar is redrawn 60 above the sprite's top every frame for the 3 s after a
				// hit.
				level.enemysShowHp( getHealthRate(), getX(), getTop()+60);
				if(showHpTime<=0){
					level.enemysHideHp();
				}
			}
			
			if(guardTime> 0) 
				guardTime -= delta;
			
			if(justAttackedTime> 0) 
				justAttackedTime -= delta;
			
			if(waitTime > 0) {
				waitTime -= delta;
			}
			auraHilite.setColor(1,1,1, getAlpha(delta, 0.8f, 0.2f, 1));
		}	
		
		// Runs even after hasDied.
		super.update(delta);
	}
	
	public void onSkipUpdate()
	{
		if( !this.dieRemove() ) 
		{
			// Clearing the pending shot first is needed because warp() does nothing while
			// attackDelays is above zero.
			attackDelays = 0;
			warp();
			randomRange();
			checkIfSeeHero();
		}
	}
	
	public void attackedByHero(Hero hero, float damageMultiplier)
	{
		super.attackedByHero(hero,damageMultiplier);
		if(health >0){
			// Short walk pause after a hero strike.
			waitTime = 0.25f;
		} else {
			die();
		}
	}
	
	public void attackedBy(Attack attack)
	{
		super.attackedBy( attack ) ;
		if(health >0){
			waitTime  = 0.5f;	
			justAttackedTime = 0.1f;	
			// warp to flank
			if(warpDelays <= 0) {
				warpDelays = 1.5f;
			}
			showHpTime = 3;
			this.knockback(attack.getCashRange());
			
			// A hit doesn't break the guard pose.
			if(!isGuard()) 
				chState(ATTACKED);
		} else {
			die();
		}
	}
	
	public void attackedBy(Bullet bullet)
	{
		super.attackedBy( bullet) ;
		if(health >0){
			// Bullet hits pause longer (0.75 s) and warp later (2 s) than Attack hits.
			waitTime = 0.75f;	
			justAttackedTime = 0.1f;
			// warp to flank
			if(warpDelays <= 0) {
				warpDelays = 2f;
			}

			showHpTime = 3;	
			this.knockback( bullet.getCashRange());
			
			if(!isGuard()) 
				chState(ATTACKED);
		}
		else {
			die();
		}
	}
	/**
	 * Sets velocity opposite to the facing, using range directly as speed.
	 */
	public void knockback(int range)
	{
		if(this.isMoveRight){
			this.setVX(-range);
		} else {
			this.setVX(range);
		}
	}
	public void touchHero(Hero hero)
	{

	}

	/**
	 * Faces the hero only within rangeX; a hero at the same x or farther away leaves the facing
	 * unchanged.
	 */
	public void checkIfSeeHero()
	{
		
		float distX = hero.getX() - this.getX();
		
		if(hero.getX() > this.getX() && distX < rangeX && distX > 0 ) {
			
			this.isMoveRight = true;
			this.setScaleX(-1);
			
		} else if(hero.getX() < this.getX() && distX > -rangeX && distX < 0 ) {
			
			this.isMoveRight = false;
			this.setScaleX(1);
			
		}
	}
	/**
	 * Alternates 20 up and 20 down while flyDelays swings between 0.2 and 1, so each leg lasts 0.8
	 * s; it starts downward.
	 */
	private void fly(float delta)
	{
		if (flyUp == true){
			flyDelays += delta;
			this.setVY(20);
			if (flyDelays > 1){
				flyDelays = 1;
				flyUp = false;
			}
		}else{
			flyDelays -= delta;
			this.setVY(-20);
			if (flyDelays < 0.2f){
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
	}
	private boolean flyUp;
	/**
	 * Moves away from the hero at speed × Xspeed while the sprite stays turned toward it.
	 */
	private void moveBack(float Xspeed)
	{
			if(isMoveRight) 
			{
				this.setScaleX(-1);
				this.setVX(-this.speed*Xspeed);
			}
			else {
				this.setScaleX(1);
				this.setVX(this.speed*Xspeed);						
			}
	}
	private void warp()
	{
		
		if(attackDelays>0 ) {
				// ***No warp while an attack is pending
			}else{

				chState(WARP,true);
				SuperPlatformer.media.playSound("eatk_warp");
		
				// Pauses walking for 0.4 s after the jump.
				waitTime = 0.4f;
		
				// 50% to long range
				if((float)Math.random()*100>=50) 
				{
					// These are absolute x targets, not offsets; the larger value is used when the
					// hero is to the right.
					if(isMoveRight) this.setX(2050);
					else this.setX(1150);
		
				}else{
					// 50% to short range
					
					if(isMoveRight) this.setX(1850);
					else this.setX(1350);
					//Wanna attack when warp to short range
					this.range = 150;

				}			

			//*** Give some chance to attack when warp 	 	
			if((float)Math.random()*100<=25){nextAttackTime = 0.1f;} 
		}


	}
    
    /**
     * Uses the range field; the overload below takes its own limit, which hides the field.
     */
    private boolean checkRangeAttack()
    {
    	   	
    	float space = hero.getX() - this.getX();
    	return (space <= range && space >= -range) ;
    }
	private boolean checkRangeAttack(int range)
	{
		return (this.getRangeAttack()  <= range && this.getRangeAttack() >= -range) ;
	}

	/**
	 * Positive when the hero is to the right.
	 */
	private float getRangeAttack()
	{

		return hero.getX() - this.getX();
	}


	/**
	 * 50/50 between 125 and 470, but a hero within 400 forces 125; with the hero 300 away, the 125
	 * range makes it walk in.
	 */
	private void randomRange()
	{
			if((float)Math.random()*100>= 50){ // short	
			this.range = 125;
			}else{ // far
				this.range = 470;	
			}

			if (checkRangeAttack(400)){
				this.range = 125;
			}
	}
	
	/**
	 * Forced DIE overrides any locked animation; the body is launched away from its facing at 3000
	 * and upward at 750.
	 */
	protected void die()
	{	
		super.die();	
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		if(isMoveRight) this.setVX(-3000);
		else this.setVX(3000);
		this.setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		return this.health / this.fullHealth;
	}


	protected void chState(int newstate) 
	{
		chState(newstate,false);
	}
	/**
	 * Asking for the current state does nothing, so looping animations don't restart.
	 */
	protected void chState(int newstate,boolean forced ) 
	{
		if(state != newstate) 
		{ 
			// A one-shot lock blocks unforced changes; a forced change clears the lock and cuts
			// that animation short.
			if( waitingOnComplete )
			{
				if(!forced){
					return;
				} 
				else 
				{
					waitingOnComplete = false;
				}
			}
				
			int oldState = state;
			state = newstate;
			switch (state) 
			{
				case IDE : 
					clip.playFrames(ideFrames, true);  
					break;
					
				case WALK : 
					clip.playFrames(walkFrames, true);  				
					break;	

				case WARP : 
					clip.playFrames(warpFrames, false);
					this.waitingOnComplete = true; 
					break;	
				case ATTACKED : 
					clip.playFrames(attackedFrames, false); 
					this.waitingOnComplete = true; 
					break;	
				case GUARD : 
					clip.singleFrame(guardFrame);
					break;	
				case DIE : 
					clip.playFrames(dieFrames, false); 
					break;	
				case MELEE_ATTACK : 
					clip.playFrames(meleeAttackFrames, false); 
					this.waitingOnComplete = true; 
					break;	
				case MELEE_ATTACK2 : 
					clip.playFrames(meleeAttackFrames2, false); 
					this.waitingOnComplete = true; 
					break;	
				case MELEE_ATTACK3 : 
					clip.playFrames(meleeAttackFrames3, false); 
					this.waitingOnComplete = true; 
					break;	
				case RANGE_ATTACK : 
					clip.playFrames(rangeAttackFrames, false); 
					this.waitingOnComplete = true; 
					break;	
				
					
				// An unknown code restores the old state and leaves the clip untouched.
				default:
					state = oldState;
					break;
			}
		}
		
	}
	

}
