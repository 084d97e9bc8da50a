/*
 * Drives a flying enemy each frame. update bobs it up and down, and walks it toward its facing
 * side while the hero is outside its engage range. On a randomized timer it picks a melee or
 * ranged attack: attackHero stages the attack in fields, and update fires it once attackDelays
 * runs out. After the last shot, and whenever it is hit, it may queue a dash away or a warp to one
 * of four fixed X positions. Animation goes through chState, which blocks unforced state changes
 * while a one-shot clip plays, until the clip listener clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class FriezaModePowerUp extends Enemy {

	protected float speed = 700;
	/**
	 * Set when chState starts a one-shot animation and cleared by the clip's onComplete listener;
	 * while it is true, only forced state changes go through.
	 */
	protected boolean waitingOnComplete;
	
	/**
	 * State codes for chState; a value that matches no case there makes chState restore the
	 * previous state.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int WARP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DASH = 5;
	private static final int DIE = 6;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;
	private static final int RANGE_ATTACK = 14;
	private static final int RANGE_ATTACK2 = 15;
	private static final int RANGE_ATTACK3 = 16;
	
	
	/**
	 * Attack origin captured when attackHero picks an attack, so the shot fires from where the
	 * enemy stood then rather than where it is when attackDelays expires.
	 */
	private float damageX ;
	private float damageY ;

	
	/**
	 * Countdown timers in seconds, decremented in update; a value above zero means that stall,
	 * lead-in or action is pending or active.
	 */
	private float waitTime;	
	private float dashTime;	
	private float attackDelays;	
	private float dashDelays;
	private float warpDelays;
	/**
	 * Extra RANGE_ATTACK shots still to fire after the current one; multiDelays is the gap between
	 * them.
	 */
	private int multiDamage;
	private float multiDelays;
	
	
	/**
	 * -1 matches no state code, so the first chState call always passes the state != newstate
	 * check.
	 */
	protected int state = -1;

	/**
	 * Frame indexes into the clip; repeating an index holds that frame for longer.
	 */
	protected int[] walkFrames = new int[] { 4 , 4};
	protected int[] meleeAttackFrames = new int[] { 8 , 9 , 10 , 11};
	protected int[] meleeAttackFrames2 = new int[] { 12 , 13 , 14 , 15};
	protected int[] meleeAttackFrames3 = new int[] { 29 , 29 , 30 , 30};
	
	protected int[] rangeAttackFrames = new int[] { 24 , 25 , 26 , 26};
	protected int[] rangeAttackFrames2 = new int[] { 16 , 17 , 18 , 18};
	protected int[] rangeAttackFrames3 = new int[] { 19 , 20 , 21 , 21, 21 , 21};
	
	protected int[] attackedFrames = new int[] { 5 , 5 , 6 , 6};
	protected int[] ideFrames = new int[] { 0 , 0 , 1 , 1 , 2 , 2 , 1 , 1};
	protected int[] dieFrames = new int[] { 5 , 6, 7 , 7 , 7 , 7 , 23};
	protected int[] warpFrames = new int[] { 22 , 22};
	
	protected int guardFrame = 27;
	protected int dashFrame = 31;
	
	
	/**
	 * Bob phase for fly(), kept between 0.2 and 1.
	 */
	private float flyDelays = 1;
	/**
	 * The two engage distances; the constructor picks one of them, and randomRange later chooses
	 * between the same two values.
	 */
	private int[] randomRange = new int[]{125 , 450};
	private float nextAttackTime=0.25f;

	
	
	private Image auraHilite;
	
	protected Clip clip;
	public FriezaModePowerUp(){
		
		fullHealth = 1300;
		health = 1300;
		
		sp  = 1f;
		
		// Math.random() is below 1, so the floored index is 0 or 1 for this two-entry array.
		range = randomRange[(int)Math.floor(Math.random() * randomRange.length)];
		
		def = 2f;
		defRange = 2f;
		
		exp = 10;
		
		auraHilite =  new Image(SuperPlatformer.atlas.findRegion( "effect_breserk"));
		setImage(auraHilite);
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion( "emFrieza"),250,250);
		
		setSize(50, 100);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				
			}
			
			@Override
			public void onComplete() {
				// Clearing the lock lets unforced chState calls, such as WALK or IDE from update,
				// take effect again.
				waitingOnComplete = false;
			}
		});
	}
	
	/**
	 * Stages one attack without firing it: it sets the damage fields and a state, then arms
	 * attackDelays so update fires when that delay ends. Within 200 of the hero, 85% of rolls pick
	 * melee (40% MELEE_ATTACK, 30% MELEE_ATTACK2, 30% MELEE_ATTACK3) and 15% guard for 1.5 s.
	 * Farther out, 50% pick RANGE_ATTACK, 25% RANGE_ATTACK2, 15% RANGE_ATTACK3 and 10% guard for 1
	 * s.
	 */
	public void attackHero(){
		
		if(checkRangeAttack(200)){ //close-Range
			
			if((float)Math.random()*100>= 15){
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 30;
				damageSpin = 0;
				damageGravity = true;
				
				damageX =  getX();
				damageY =  getY();
				
				attackImage = "";
				attackSound = "eatk_atk";
				
				float RandomSkill = (float)Math.random()*100;
				if(RandomSkill >= 60){ //สกิล
					damage = 15;
					chState(MELEE_ATTACK,true);
				}else if (RandomSkill >= 30 ) {
					damage = 15;
					chState(MELEE_ATTACK2,true);
				}else {
					damage = 10;
					chState(MELEE_ATTACK3,true);
				}
				
				attackDelays = 0.15f;
			}else{
				chState(GUARD);
				guardTime=1.5f;
			}
			
		}else{	// range-Range
			
			float RandomSkill = (float)Math.random()*100;
			if(RandomSkill >= 50){ //สกิล
				damage = 20;
				damageSpeed = 500;
				damageTime = 5;
				damageRadius = 40;
				damageSpin = 0;
				damageGravity = true;
				
				damageX =  getX();
				damageY =  getY();
				
				attackImage = "eatk_bullet_pink";
				attackSound = "eatk_finger";
				
				// Casting a value below 3 to int gives 0, 1 or 2 extra shots, each fired
				// multiDelays after the previous one.
				multiDamage=(int)((float)Math.random()*3);
				multiDelays=0.25f;
				chState(RANGE_ATTACK,true);
				
				attackDelays = 0.2f;
				
			}else if(RandomSkill >= 25){
				damage = 25;
				damageSpeed = 400;
				damageTime = 5;
				damageRadius = 70;
				damageSpin = 0;
				damageGravity = true;
				
				damageX =  getX();
				damageY =  getY();
				
				attackImage = "eatk_metoer_pink";
				attackSound = "eatk_beam";
				
				chState(RANGE_ATTACK2,true);
				attackDelays = 0.2f;
			}else if(RandomSkill >= 10){
				damage = 30;
				damageSpeed = 350;
				damageTime = 5;
				damageRadius = 75;
				damageSpin = 0;
				damageGravity = true;
				
				damageX =  getX();
				damageY =  getY();
				
				attackImage = "eatk_darkball";
				attackSound = "hero_multi";
				
				
				chState(RANGE_ATTACK3,true);
				attackDelays = 0.4f;
			}else{
				chState(GUARD);
				guardTime = 1;
			}

		}
			
	}
	
	/**
	 * Runs after the last shot of an attack and queues nothing while a dash or warp is already
	 * pending. Within 200 of the hero, a roll of 70 or more (30%) queues a dash, 30 to 70 (40%)
	 * queues a warp, and the remaining 30% stays put. Farther out, a warp is queued half the time.
	 */
	public void afterAttack(){
		if (dashDelays > 0 || warpDelays > 0) return;
		if(checkRangeAttack(200)){ //close-Range
			float randomMode = (float)Math.random()*100;
			if(randomMode >= 70){
				dashDelays = 0.5f;
			}else if (randomMode >= 30 ) {
				warpDelays = 0.5f;
			}
		}else{  //range-Range
			if((float)Math.random()*100<=50)warpDelays=0.5f;
		}
	}
	
	public void setHero(Hero h){
		hero = h;
	}
	
	public void setLevel(Level l){
		level  = l;
	}
	
	public void update(float delta){
		if(!hasDied){
			fly(delta);
			if(!checkRangeAttack()){ 					//นอก Range
				// Walking is held off during a hit stall, a dash or a pending warp, so the walk
				// velocity does not replace the knockback or dash velocity.
				if(waitTime <= 0 && dashTime <=0 && warpDelays <=0){ 
					chState(WALK);
					// Resetting this every walking frame means the attack decision comes 0.25 s
					// after the hero enters range.
					nextAttackTime=0.25f;
					if(isMoveRight){
						setScaleX(-1);
						setVX(speed);
						
					}else{
						setScaleX(1);
						setVX(-speed);
					}
				}
			}else{	//ใน Range โจมตีได้
				// During a dash the DASH frame stays; otherwise the unforced switch to IDE or
				// GUARD is ignored until any running one-shot animation ends.
				if(dashTime <= 0){
					if (isGuard()) {
						chState(GUARD);
					}else{
						chState(IDE);
					}
				}
				
			}
			
			if(nextAttackTime >0){
				nextAttackTime-=delta;
				if(nextAttackTime<=0){
					if(checkRangeAttack()){
						if(!isGuard()&&attackDelays<=0)attackHero();
					}
					
					// Example: with attackDelays just set to 0.2, the next decision comes in 0.45
					// to 1.45 s.
					nextAttackTime=(float)(Math.random()*1+0.25+attackDelays);
				}
			}
			
			if(attackDelays >0){
				attackDelays-=delta;
				if(attackDelays<=0){
					SuperPlatformer.media.playSound(attackSound);
					// Fires using the origin and the parameters that attackHero staged.
					level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHeal,
							damageSpeed,damageRadius,damageTime,damageGravity
							,attackExpImage,damageSpin);
					// Each extra shot rearms attackDelays and pushes the next decision 0.4 s
					// later. The unforced RANGE_ATTACK call has no effect while that state is
					// still current or another one-shot is playing. afterAttack runs only after
					// the last shot.
					if(multiDamage>0){
						chState(RANGE_ATTACK);
						attackDelays=multiDelays;
						nextAttackTime+=0.4f;
						multiDamage--;
					}else{
					afterAttack();
					}
				}
				
			}
			
			if(warpDelays >0){
				warpDelays-=delta;
				if(warpDelays<=0){
					// warp() returns early if another attack is already pending, but the range
					// reroll and the facing check still run.
					warp();
					randomRange();
					checkIfSeeHero(); //เช็ค
				}
			}
			
			if(dashDelays >0){
				dashDelays-=delta;
				if(dashDelays<=0){
					// The dash itself lasts 0.7 s once the 0.5 or 0.75 s lead-in has passed.
					dashTime = 0.7f;
				}
			}
			if(dashTime >0){
				dashTime-=delta;
				chState(DASH,true);
				
				// While within 450 of the hero, it retreats away from its facing side at 1.5 times
				// speed, which is 1050.
				if(checkRangeAttack(450)) moveBack(1.5f);
				
				if(dashTime<=0){
					randomRange();
				}
			}
			
			if(guardTime >0){
				guardTime-=delta;
			}
			
			if(justAttackedTime > 0){
				justAttackedTime-=delta;
			}
			
			if(waitTime >0){
				waitTime-=delta;
			}
			
			auraHilite.setColor(1,1,1,  getAlpha(delta,0.75f,0.25f,1));
		}
		
		// super.update runs even after death, and after all the timers above.
		super.update(delta);
	}
	
	/**
	 * Unless dieRemove returns true, cancels any pending attack, then warps, rerolls the range and
	 * turns toward the hero.
	 */
	public void onSkipUpdate(){
		if(this.dieRemove()) return;
		
		// attackDelays is cleared first because warp() returns early while an attack is still
		// pending; its queued extra shots go with it.
		attackDelays =0;
		multiDamage =0;
		warp();
		randomRange();
		checkIfSeeHero();
	}
	
	public void attackedByHero(Hero hero,float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		
		if(health>0){
			waitTime= 0.25f;
		}else{
			die();
		}
	}
	
	/**
	 * A hit stalls walking for 0.5 s, queues a dash in 0.75 s unless one is already pending,
	 * pushes the enemy back and refreshes the boss HP bar.
	 */
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		
		if(health>0){
			waitTime= 0.5f;
			justAttackedTime = 0.1f;
			
			if(dashDelays <=0) dashDelays = 0.75f;
			
			knockback(attack.getCashRange());
			
			if(!isGuard()){
				chState(ATTACKED);
			}
			
			level.bossShowHp(getHealthRate());
		}else{
			die();
		}
	}
	
	/**
	 * Bullets stall walking longer (0.75 s) and queue a warp in 1 s instead of a dash.
	 */
	public void attackedBy(Bullet bullet){
		
		super.attackedBy(bullet);
		if(health>0){
			
			waitTime= 0.75f;
			justAttackedTime = 0.1f;
			
			if(warpDelays <=0) warpDelays=1f;
			
			knockback(bullet.getCashRange());
			
			if(!isGuard()){
				chState(ATTACKED);
			}
			
			level.bossShowHp(getHealthRate());
		}else{
			die();
		}		
	}
	
	/**
	 * Sets the velocity opposite to the facing side, using the hit's getCashRange value as the
	 * speed.
	 */
	public void knockback(int range){
		if(isMoveRight) setVX(-range);
		else setVX(range);
	}
	
	public void touchHero(Hero hero){
	}
	
	/**
	 * Turns toward the hero only when the hero is within rangeX on that side; at equal X, or when
	 * the hero is farther away, the facing is kept.
	 */
	public void checkIfSeeHero(){ //เช็คมอง
		float distX = hero.getX() - getX();
		
		if(hero.getX() > getX() && distX < rangeX && distX > 0 ){
			isMoveRight = true;
			setScaleX(-1);
		}else if(hero.getX() < getX() && distX > -rangeX && distX < 0 ){
			isMoveRight = false;
			setScaleX(1);
		}
	}
	
	private boolean flyUp; //ลอยไป
	
	/**
	 * Alternates VY between +20 and -20: flyDelays climbs from 0.2 to 1 while rising and falls
	 * back while sinking, so each leg lasts about 0.8 s.
	 */
	private void fly(float delta){
		if(flyUp){ //เวลาสูง
			flyDelays+= delta;
			setVY(20);
			if(flyDelays > 1){
				flyDelays = 1;
				flyUp =false;
			}
		}else{
			flyDelays-=delta;
			setVY(-20);
			if(flyDelays < 0.2f) {
				flyDelays =0.2f;
				flyUp = true;
			}
		}
	}
	
	private void moveBack (float Xspeed) {
		if(isMoveRight){
			setScaleX(-1);
			setVX(-speed*Xspeed);
		}else{
			setScaleX(1);
			setVX(speed*Xspeed);
		}
		
	}
	
	/**
	 * Does nothing while an attack is pending. Otherwise it jumps to a fixed X chosen by facing:
	 * half the time 2050 or 1150, else 1850 or 1350 with range cut to 150. Walking stalls for 0.4
	 * s afterwards, and 25% of warps bring the next attack decision forward to 0.1 s.
	 */
	private void warp(){
		if(attackDelays >0) return;
		
		
		chState(WARP, true);
		SuperPlatformer.media.playSound("eatk_warp");
		
		waitTime=0.4f;
		
		if((float)Math.random()*100>=50){
			if(isMoveRight)setX(2050);
			else setX(1150);
		}else{
			if(isMoveRight)setX(1850);
			else setX(1350);
			range = 150;
		}
		
		if((float)Math.random()*100<=25){
			nextAttackTime=0.1f;
		}
	}
	
	private boolean checkRangeAttack(){
		float space = hero.getX()-getX();
		
		return space<=range&&space>=-range;
	}
	
	private boolean checkRangeAttack(int range){
		return getRangeAttack()<=range&&getRangeAttack()>=-range;
	}
	
	private float getRangeAttack(){
		return hero.getX()-getX();	
	}
	
	/**
	 * Picks 125 or 450 with equal odds, but within 400 of the hero the range is always 125.
	 */
	private void randomRange(){
		if((float)Math.random()*100>=50){
			range = 125;
		}else{
			range = 450;
		}
		
		if(checkRangeAttack(400)) range = 125;
	}
	
	/**
	 * Flings the body 3000 opposite its facing and 750 upward, then hides the boss HP bar.
	 */
	protected void die(){
		super.die();
		
		chState(DIE,true);
		level.bossHideHp();
		level.enemysExplosion(this);
		
		if(isMoveRight)setVX(-3000);
		else setVX(3000);
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		return health/fullHealth;
	}
	
	protected void chState(int newstate){ chState(newstate,false); }
	
	/**
	 * Switches animation only on a real change of state. A running one-shot animation blocks
	 * unforced changes, and a forced change replaces it. IDE, WALK, GUARD, DASH and DIE leave the
	 * lock off; the attack, warp and hurt states set it until onComplete.
	 */
	protected void chState(int newstate,boolean forced){
		
		if(state != newstate){
			if(waitingOnComplete){
				if( !forced)return;
				waitingOnComplete = false;
			}
			
			int oldState = state;
			state = newstate;
			switch(state){
			case IDE:
				clip.playFrames(ideFrames, true);
				
				break;
			case WALK:
				clip.playFrames(walkFrames, true);
				
				break;
			case WARP:
				clip.playFrames(warpFrames, false);
				waitingOnComplete = true;
				break;
			case MELEE_ATTACK:
				clip.playFrames(meleeAttackFrames, false);
				waitingOnComplete=true;
				break;
			case MELEE_ATTACK2:
				clip.playFrames(meleeAttackFrames2,false);
				waitingOnComplete=true;
				break;	
			case MELEE_ATTACK3:
				clip.playFrames(meleeAttackFrames3,false);
				waitingOnComplete=true;
				break;
			case RANGE_ATTACK:
				clip.playFrames(rangeAttackFrames,false);
				waitingOnComplete=true;
				break;
			case RANGE_ATTACK2:
				clip.playFrames(rangeAttackFrames2,false);
				waitingOnComplete=true;
				break;	
			case RANGE_ATTACK3:
				clip.playFrames(rangeAttackFrames3,false);
				waitingOnComplete=true;
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames, false);
				waitingOnComplete=true;
				break;
			case GUARD:
				clip.singleFrame(guardFrame); 
				break;
			case DASH:
				clip.singleFrame(dashFrame); 
				break;	
			case DIE:
				clip.playFrames(dieFrames,false);
				break;
			default:
				// Unknown codes keep the previous state, so state always names an animation that
				// was played.
				state = oldState;
				break;
			}
		}
	}
	
}
