/*
 * Defines a flying melee enemy that bobs vertically and walks in its facing direction until the
 * hero comes within horizontal range. It then idles and strikes on a randomized timer. update
 * drives each frame through hover, range check, movement, attack countdown, delayed damage
 * release, knockback, health-bar display and timer decay, then runs the base Enemy update. Hits go
 * through the attackedBy overloads, which set wait and knockback timers or call die. Animations
 * change through chState, where a one-shot attack or hit animation blocks unforced changes until
 * the clip's onComplete clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android18 extends Enemy {

	
	protected static final int IDE = 0;
	protected static final int WALK = 1;

	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;
	
	
	protected float speed = 500;
	protected int state = -1;		
	/**
	 * Frame indices into the clip, played in order; ideFrames and walkFrames loop, while the
	 * attack, hit and die frames play once.
	 */
	protected int[] walkFrames = {3,3};	
	protected int[] meleeAttackFrames = {8,9,10,11};
	protected int[] attackedFrames = {5,5,6,6};
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] dieFrames = {5,6,7,7,7,7,23};	
	protected int jumpFrame = 3;		
	protected int guardFrame = 0;	
	protected boolean waitingOnComplete;
	
	/**
	 * Hover timer that fly keeps between 0.2 and 1, flipping direction at each bound.
	 */
	private float flyDelays = 1;
	/**
	 * Seconds until the next attack check. While walking it is reset to 0.25 every frame, so a
	 * strike needs the hero to stay in range about 0.25 s.
	 */
	private float nextAttackTime = 0.25f;
	private float damageX,damageY;
	
	private float waitTime,knockbackTime,showHpTime;
	private float attackDelays;
	private boolean flyUp;
	
	
	protected Clip clip;
	
	public Android18(){
	
		this.fullHealth = 80;
		this.health = fullHealth;
		this.sp = 1f;
		
		this.range = 120f;
		this.def = 1f;
		this.defRange = 0;
		this.exp = 5;
		// With both flags set, vertical motion comes only from the VY that fly sets.
		this.noGravity = true;
		this.noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid18"),250,250);	
		this.setSize(50, 100);
		
		
		this.setClip(clip);
		
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				// Releases the lock that chState sets for one-shot animations.
				waitingOnComplete = false;
			}
			
		});
		
	}
	
	
	/**
	 * Sets the strike's damage values and captures the current position. The damage itself is
	 * released by update once attackDelays (0.15 s) runs out.
	 */
	public void attackHero(){
		
		damage = 5;		
		damageSpeed = 500;
		damageTime = 0.25f;
		damageRadius = 30;
		damageSpin = 0;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		attackImage = "";
		attackSound = "eatk_atk";
		
		chState(MELEE_ATTACK,true);
		attackDelays = 0.15f;
	}
	
	public void afterDamage(){
		if (knockbackTime>0) return;
		
		// r lies in [0,100), so r<=15 gives about a 15% chance of a 0.25 s knockback plus a 1 s
		// pause. The roll is skipped while a knockback is already running.
		float r = (float) (Math.random() * 100);
		if (r<=15){
			knockbackTime = 0.25f;
			waitTime = 1;
		}
	}
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	@Override
	public void update(float delta) {
		
		if (!hasDied){				
			
			fly(delta);
			
			boolean attack = checkRangeAttack();
			
			// Out of range, it walks at speed in the facing direction unless waiting or knocked
			// back; in range, it idles unless being knocked back.
			if (!attack){					
				if (waitTime<=0 && knockbackTime<=0){
					
					chState(WALK);						
					nextAttackTime = 0.25f;
					
					if (isMoveRight){
						setScaleX(-1);
						setVX(speed);
					}else{
						setScaleX(1);
						setVX(-speed);
					}	
				}
			}else{ // hero in range						
				if (knockbackTime <= 0) chState(IDE);
			}
			
			
			if (nextAttackTime>0){
				nextAttackTime -= delta;				
				if (nextAttackTime <= 0){
					
					if (checkRangeAttack() && attackDelays<=0) attackHero();
					// Next check comes after 0.5 to 2.5 s plus any pending attackDelays. For
					// example, Math.random() returning 0.5 right after attackHero gives 1.0 + 0.5
					// + 0.15 = 1.65 s.
					nextAttackTime = (float) (Math.random() * 2 + 0.5f + attackDelays);
				}
			}
			
			if (attackDelays>0){
				attackDelays -= delta;
				// Damage spawns at the position captured in attackHero, not at the current
				// position.
				if (attackDelays<=0){
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage,damage, damageHeal, damageSpeed,damageRadius, damageTime, damageGravity,attackExpImage,damageSpin);
				}
			}
				
			if (knockbackTime>0){
				knockbackTime -= delta;					
				// Forced so it overrides a running one-shot animation; the 750 push is reapplied
				// every frame until the timer ends.
				chState(ATTACKED,true);
				knockback(750);
			}
			
			
			if (showHpTime>0){
				showHpTime -= delta;
				// The HP bar follows the enemy 40 above its top for showHpTime seconds and is
				// hidden once, when the timer crosses zero.
				level.enemysShowHp(getHealthRate(), getX(), getTop() + 40);
				if (showHpTime <= 0){
					level.enemysHideHp();
				}
			}
			
			if (justAttackedTime>0) justAttackedTime -= delta;
			if (waitTime>0) waitTime -= delta;

		}
		
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		// When dieRemove() returns false, the enemy is parked at X 1000 or 2200, depending on its
		// facing.
		if (!dieRemove()){
		   if (isMoveRight){
			   setX(1000);
		   }else{
			   setX(2200);
		   }
		}
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if (health>0){		
			// Hero hits pause the enemy for a shorter time (0.25 s) than the attack and bullet
			// overloads (0.75 s).
			waitTime = 0.25f;
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack) {
		
		super.attackedBy(attack);
		
		if (health>0){	
			
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;
			// Unlike the Bullet overload, only Attack hits roll the random longer knockback in
			// afterDamage.
			afterDamage();
			knockback(attack.getCashRange());
			chState(ATTACKED);
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if (health>0){	
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;			
			knockback(bullet.getCashRange());
			chState(ATTACKED);
		}else{
			die();
		}
	}
	
	/**
	 * Pushes against the facing direction; for example, facing right with range 750 sets VX to
	 * -750.
	 */
	public void knockback(int range){
		
		if (isMoveRight){
			setVX(-range);
		}else{
			setVX(range);
		}
	}
	
	@Override
	public void touchHero(Hero hero) {
	}

	public void checkIfSeeHero(){
		float distX = hero.getX() - getX();
		// Turns toward the hero only when the hero is strictly within rangeX horizontally;
		// otherwise facing is left unchanged.
		if (hero.getX()>getX() && distX<rangeX && distX >0){
			isMoveRight = true;
			setScaleX(-1);
		}else if (hero.getX()<getX() && distX>-rangeX && distX<0){
			isMoveRight = false;
			setScaleX(1);
		}
	}
	
	// hover up and down between the two delay bounds
	private void fly(float delta){	
		// Each half takes 0.8 s (0.2 up to 1, or back down), rising at VY 20 and then sinking at
		// VY -20.
		if (flyUp){
			flyDelays += delta;
			setVY(20);
			if (flyDelays>1f) {
				flyDelays = 1f;
				flyUp = false;
			}
		}else{
			flyDelays -= delta;
			setVY(-20);
			if (flyDelays<0.2f){
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
		
	}
	
	private boolean checkRangeAttack(){
		// Only horizontal distance counts, inclusive at both ends: with range 120, a hero at dx
		// -120 is in range and one at dx 121 is not.
		float space = hero.getX() -getX();
		return (space <= range && space>=-range);
	}
		
	@Override
	protected void die() {

		super.die();
		chState(DIE, true);		
		level.enemysHideHp();
		level.enemysExplosion(this);
		// Flung away from its facing direction with a strong horizontal push and an upward VY of
		// 750.
		if (isMoveRight){
			setVX(-3000);
		}else{
			setVX(3000);
		}
		setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
		
	}
	
	private float getHealthRate(){
		// Used as the bar fill passed to level.enemysShowHp.
		return health/fullHealth;
	}
	
	protected void chState(int newstate){
		chState(newstate, false);
	}	
	
	protected void chState(int newstate,boolean forced){
		
		// Requesting the current state does nothing, so update can call this every frame without
		// restarting the animation.
		if (state != newstate){
			
			// While a one-shot melee or hit animation runs, only forced changes get through, and
			// those clear the lock.
			if (waitingOnComplete){
				if (!forced) return;
				waitingOnComplete = false;
			}		
			
			int oldState = state;	
			state = newstate;
			
			switch (state) {		
			
			case IDE:
				clip.playFrames(ideFrames,true);
				break;
				
			case WALK:
				clip.playFrames(walkFrames,true);
				break;
				
			case MELEE_ATTACK:
				clip.playFrames(meleeAttackFrames,false);
				waitingOnComplete = true;
				break;
				
			case ATTACKED:
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
				
			case JUMP:
				clip.singleFrame(jumpFrame);
				break;	
				
			case GUARD:
				clip.singleFrame(guardFrame);
				break;
				
			case DIE:
				clip.playFrames(dieFrames,false);
				break;

			// An unknown id restores the previous state and leaves the clip as it was.
			default:
				state = oldState;
				break;
			}
		}
		
	}
}
