/*
 * Drives a flying, melee-and-ranged enemy that bobs vertically, walks toward the hero when out of
 * range, and otherwise idles, guards or attacks. Each update runs several countdown timers in
 * sequence: an attack timer picks a skill in attackHero, a wind-up timer then spawns the damage
 * through the level and may queue a warp, and a warp timer teleports it and rerolls its engagement
 * range. Hits from attacks or bullets stall movement, show the health bar, knock it back and
 * schedule a warp. Animation changes go through chState, where one-shot clips block unforced
 * changes until the clip listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Cooler extends Enemy{
	
	/**
	 * State ids passed to chState; any value without a case there is rejected and the previous
	 * state is kept.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int WARP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;

	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;
	private static final int RANGE_ATTACK = 14;
	
	protected float speed = 400;
	protected int state = -1;
	
	protected int[] walkFrames = {3,3};
	protected int[] meleeAttackFrames = {8,9,10,11};
	protected int[] meleeAttackFrames2 = {12,13,14,15};
	protected int[] meleeAttackFrames3 = {19,19,20,20};
	protected int[] rangeAttackFrames = {16,17,18,18};
	
	protected int[] attackedFrames = {5,5,6,6};
	
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] dieFrames ={5,6,7,7,7,7,23};
	protected int[] warpFrames = {22,22};
	
	protected int guardFrame = 21;
	
	/**
	 * Bobbing phase timer for fly, kept between 0.2 and 1.
	 */
	private float flyDelays;
	private boolean flyUp;
	
	private float damageX,damageY;
	/**
	 * Countdown to the next attack decision; only counts while positive.
	 */
	private float nextAttackTime;
	/**
	 * Wind-up before the chosen attack is spawned; warp refuses to run while this is positive.
	 */
	private float attackDelays;
	private float warpDelays;
	private float dashTime,dashDelays;
	private float waitTime;
	private float showHpTime;
	
	protected Clip clip;
	
	/**
	 * True while a one-shot clip plays; unforced chState calls are ignored until onComplete clears
	 * it.
	 */
	protected boolean waitingOnComplete;

	public Cooler(){
		super();
		
		flyDelays = 1;
		nextAttackTime = 0.25f;
		
		fullHealth = 250;
		health = fullHealth;
		sp = 1;
		range = 450;
		def = 2;
		defRange = 2;
		exp = 10;
		
		noGravity = true;
		
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emCooler"), 250, 250);
		setSize(50, 100);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {}
			
			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}

		});
		
	}
	
	/**
	 * Picks a skill by distance. Within 200: 60% melee (split 40/30/30 between the three melee
	 * states), 40% guard for 2s. Farther: 50% bullet, 40% meteor, 10% guard for 1.5s. Position is
	 * captured now, so the attack spawns from here even if it moves during the wind-up.
	 */
	public void attackHero(){
		
		if(checkRangeAttack(200)){
			
			float RandomSkill = (float)Math.random()*100;
			
			if(RandomSkill >= 40){ //Melee Attack
				
				damageSpeed  = 500;
				damageTime = 0.25f;
				damageRadius = 30;
				damageSpin = 0;
				
				damageGravity = true;
				
				damageX = getX();
				damageY = getY();
				attackImage = "";
				attackSound = "eatk_atk";
				
				float RandomSkill2 = (float)Math.random()*100;
				
				if(RandomSkill2 >= 60){
					damage = 15;
					chState(MELEE_ATTACK, true);
				}else if(RandomSkill2 >= 30){
					damage = 15;
					chState(MELEE_ATTACK2, true);
				}else{
					damage = 10;
					chState(MELEE_ATTACK3, true);
				}
				attackDelays = 0.15f;
				
			}else{ //Guard
				chState(GUARD);
				guardTime = 2;
			}
			
		}else{//range attack
			
			float RandomSkill = (float)Math.random()*100;
			
			if(RandomSkill >= 50){ //Range Attack
				
				damage = 15;
				damageSpeed = 500;
				damageTime = 5f;
				damageRadius = 40;
				damageSpin = 0;
				
				damageGravity = true;
				
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_bullet_pink";
				attackSound = "eatk_finger";
				
				chState(RANGE_ATTACK, true);
				attackDelays = 0.2f;
				
			}else if(RandomSkill >= 10){ //Meteor Attack
				
				damage = 20;
				damageSpeed = 400;
				damageTime = 5f;
				damageRadius = 70;
				damageSpin = 0;
				
				damageGravity = true;
				
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_metoer_pink";
				attackSound = "eatk_beam";
				
				chState(RANGE_ATTACK, true);
				attackDelays = 0.2f;
				
			}else{ //Guard
				chState(GUARD);
				guardTime = 1.5f;
			}
		}
	}
	
	/**
	 * After a spawned attack, queues a warp in 0.5s with 25% odds when close (within 200) or 50%
	 * when far, unless a dash or warp is already pending.
	 */
	public void afterAttack(){
		if(dashDelays <= 0 && warpDelays <= 0){
			if(checkRangeAttack(200)){
				if(((float)Math.random()*100) <= 25){
					warpDelays = 0.5f;
				}
			}else{
				if(((float)Math.random()*100) <= 50){
					warpDelays = 0.5f;
				}
			}
		}
		
	}
	
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	
	public void update( float delta){
		
		if(!hasDied){
			
			fly(delta);
			
			// Out of range and nothing pending: walk in the facing direction; nextAttackTime is
			// reset so an attack follows 0.25s after reaching range.
			if(!checkRangeAttack()){
				if(waitTime <= 0 && dashTime <= 0 && warpDelays <= 0){
					chState(WALK);
					nextAttackTime = 0.25f;
					if(isMoveRight){
						setScaleX(-1);
						setVX(this.speed);
					}else{
						setScaleX(1);
						setVX(-this.speed);
					}
				}
			}else{
				if(dashTime <= 0){
					if(isGuard()){
						chState(GUARD);
					}else{
						chState(IDE);
					}
				}
			}
			
			if(nextAttackTime > 0){
				nextAttackTime -= delta;
				if(nextAttackTime <= 0){
					if(checkRangeAttack() && !isGuard() && attackDelays <= 0){
						attackHero();
					}
					// Reschedules after every expiry, including when no attack fired. attackHero
					// has already set attackDelays, so the wind-up is added, e.g. after a melee
					// pick (0.15) the next decision comes 0.65 to 2.65s later.
					nextAttackTime = (float) (Math.random() * 2 + 0.5 + attackDelays);
				}
			}
			
			// Wind-up expired: play the stored sound and hand the stored damage settings to the
			// level, then maybe queue a warp.
			if(attackDelays > 0){
				attackDelays -= delta;
				if(attackDelays <= 0){
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage,damage,damageHeal, damageSpeed, damageRadius, damageTime, damageGravity,attackExpImage, damageSpin);
					
					afterAttack();
				}
			}
			
			if(warpDelays > 0){
				warpDelays -= delta;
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
			
			// While dashing, keeps the walk clip and pushes away from the hero at 1.75 times speed
			// if within 450; rerolls range when the dash ends.
			if(dashTime > 0){
				dashTime -= delta;
				chState(WALK,true);
				if(checkRangeAttack(450)){
					moveBack(1.75f);
				}
				if(dashTime <= 0){
					randomRange();
				}
			}
			
			// Keeps the health bar positioned above it for the display time, then hides it.
			if(showHpTime > 0){
				showHpTime -= delta;
				level.enemysShowHp(getHealthRate(), getX(), getTop()+60);
				
				if(showHpTime <= 0){
					level.enemysHideHp();
				}
			}
			
			if(guardTime > 0){
				guardTime -= delta;
			}
			
			if(justAttackedTime > 0){
				justAttackedTime -= delta;
			}
			
			if(waitTime > 0){
				waitTime -= delta;
			}
		}
		
		super.update(delta);
	}
	
	/**
	 * Clears any pending wind-up first, because warp returns immediately while attackDelays is
	 * positive.
	 */
	@Override
	public void onSkipUpdate() {
		if(!dieRemove()){
			this.attackDelays = 0;
			warp();
			randomRange();
			checkIfSeeHero();
		}
	}
	
	/**
	 * A surviving hit only stalls walking for 0.25s; no knockback or warp here.
	 */
	public void attackedByHero(Hero atkHero, float damageMultiplier){
		super.attackedByHero(atkHero, damageMultiplier);
		
		if(health > 0){
			waitTime = 0.25f;
		}else{
			die();
		}
		
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		
		if(health > 0){
			waitTime = .75f;
			justAttackedTime = 0.1f;
			// Only set when no warp is pending, so repeated hits do not keep postponing an already
			// queued warp.
			if(warpDelays <= 0){
				warpDelays = 2;
			}
			showHpTime = 3;
			knockback(attack.getCashRange());
			
			if(!isGuard())
				chState(ATTACKED);
			
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if(health > 0){
			waitTime = .75f;
			justAttackedTime = 0.1f;
			if(warpDelays <= 0){
				warpDelays = 2;
			}
			showHpTime = 3;
			knockback(bullet.getCashRange());
			
			if(!isGuard())
				chState(ATTACKED);
			
		}else{
			die();
		}
	}
	
	/**
	 * Pushes opposite to the facing direction; range is used directly as horizontal velocity.
	 */
	public void knockback(int range){
		if(isMoveRight){
			setVX(-range);
		}else{
			setVX(range);
		}
	}
	
	public void touchHero(Hero hero){
		
	}
	
	/**
	 * Faces the hero only when it is strictly to one side and closer than rangeX; otherwise facing
	 * is unchanged.
	 */
	public void checkIfSeeHero(){
		
		float distX = hero.getX() - getX();
		
		if(hero.getX() > getX() && distX < rangeX && distX >0){
			
			isMoveRight = true;
			
			setScaleX(-1);
			
		}else if(hero.getX() < getX() && distX > -rangeX && distX <0){
			
			isMoveRight = false;
			
			setScaleX(1);
		}
		
	}
	
	/**
	 * Alternates 20 up and 20 down; flyDelays moves between 1 and 0.2, so each half-swing lasts
	 * about 0.8s.
	 */
	private void fly(float delta) {
		if(flyUp){
			flyDelays += delta;
			setVY(20);
			if(flyDelays > 1){
				flyDelays = 1;
				flyUp = false;
			}
		}else{
			flyDelays -= delta;
			setVY(-20);
			if(flyDelays < 0.2f){
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
		
	}
	
	private void moveBack(float Xspeed){
		if(isMoveRight){
			setScaleX(-1);
			setVX(-this.speed * Xspeed);
		}else{
			setScaleX(1);
			setVX(this.speed* Xspeed);
		}
	}
	
	/**
	 * Forced warp clip, then jumps to one of four fixed X positions chosen by facing and a coin
	 * flip; the second pair also sets range to 150. A 25% roll makes the next attack decision come
	 * 0.1s later.
	 */
	private void warp(){
		if(attackDelays > 0) return;
		
		chState(WARP,true);
		SuperPlatformer.media.playSound("eatk_warp");
		
		waitTime = 0.4f;
		
		if( ((float)Math.random()*100) >= 50){
			if(isMoveRight){
				setX(2050);
			}else{
				setX(1150);
			}
		}else{
			if(isMoveRight){
				setX(1850);
			}else{
				setX(1350);
			}
			
			range = 150;
		}
		
		if( ((float)Math.random()*100) <= 25){
			nextAttackTime = 0.1f;
		}
	}
	
	/**
	 * Uses the range field; the overload below uses only its argument, which shadows the field.
	 */
	private boolean checkRangeAttack(){
		float space =  hero.getX() - getX();
		
		return space <= range && space >= -range;
	}
	
	private boolean checkRangeAttack(int range){
		
		return getRangeAttack() <= range && getRangeAttack() >= -range;
	}
	
	private float getRangeAttack(){
		return hero.getX() - getX();
	}
	
	/**
	 * Rerolls range to 125 or 470 at even odds, but any hero within 400 forces 125.
	 */
	private void randomRange(){
		
		if( ((float)Math.random()*100) >= 50){
			range = 125;
		}else{
			range = 470;
		}
		
		if(checkRangeAttack(400)){
			range = 125;
		}
	}
	
	/**
	 * Forced death clip, hides the health bar, spawns the explosion and flings it away from its
	 * facing at 3000 horizontally and 750 up.
	 */
	protected void die(){
		super.die();
		
		chState(DIE,true);
		
		level.enemysHideHp();
		level.enemysExplosion(this);
		
		if(isMoveRight){
			setVX(-3000);
		}else{
			setVX(3000);
		}
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		return health/fullHealth;
	}
	
	protected void chState(int newstate){
		chState(newstate,false);
	}
	
	/**
	 * Same state is a no-op. While a one-shot clip runs, only forced changes pass, and they clear
	 * the flag before the new clip sets it again if needed. Loops (idle, walk), the guard still
	 * frame and the death clip leave it false.
	 */
	protected void chState(int newstate, boolean forced){
		if(state == newstate) return;
		
		if(waitingOnComplete){
			if(forced == false) return;
			waitingOnComplete = false;
		}
		
		int oldState = state;
		
		state = newstate;
		
		switch(state){
			case IDE:
				clip.playFrames(ideFrames,true);
				break;
				
			case WALK:
				clip.playFrames(walkFrames,true);
				break;
				
			case WARP:
				clip.playFrames(warpFrames, false);
				waitingOnComplete = true;
				break;
				
			case ATTACKED:
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
				
			case GUARD:
				clip.singleFrame(guardFrame);
				break;
				
			case DIE:
				clip.playFrames(dieFrames,false);
				break;
				
			case MELEE_ATTACK3:
				clip.playFrames(meleeAttackFrames3, false);
				waitingOnComplete = true;
				break;
			case MELEE_ATTACK2:
				clip.playFrames(meleeAttackFrames2, false);
				waitingOnComplete = true;
				break;
			case MELEE_ATTACK:
				clip.playFrames(meleeAttackFrames, false);
				waitingOnComplete = true;
				break;

			case RANGE_ATTACK:
				clip.playFrames(rangeAttackFrames, false);
				waitingOnComplete = true;
				break;
				
					
			// Unknown ids restore the previous state; the clip keeps playing.
			default:
				//not defined
				state = oldState;
				break;
		}
	}
}
