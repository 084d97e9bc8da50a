/*
 * Runs a flying enemy that walks toward its facing side until the hero is within 125, then idles
 * and strikes on a randomized timer. attackHero stages the melee strike, and update fires it once
 * attackDelays ends. Hits stall walking, knock it back, play the hurt animation and show a
 * floating HP bar for 3 s. chState and the clip listener block unforced animation changes while a
 * one-shot clip plays.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Ginyu extends Enemy {

	protected float speed = 450;
	protected boolean waitingOnComplete;
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;
	
	private float damageX ;
	private float damageY ;

	
	private float waitTime;	
	private float attackDelays;	
	private float showHpTime;

	/**
	 * -1 matches no state code, so the first chState call always passes the change check.
	 */
	protected int state = -1;

	protected int[] walkFrames = new int[] { 4 , 4};
	protected int[] meleeAttackFrames = new int[] { 8 , 9 , 10 , 11};

	
	protected int[] attackedFrames = new int[] { 5 , 5 , 6 , 6};
	protected int[] ideFrames = new int[] { 0 , 0 , 1 , 1 , 2 , 2 , 1 , 1};
	protected int[] dieFrames = new int[] { 5 , 6, 7 , 7 , 7 , 7 , 23};
	
	protected int jumpFrame = 3;
	protected int guardFrame = 0;
	
	
	/**
	 * Bob phase for fly(), kept between 0.2 and 1.
	 */
	private float flyDelays = 1;
	private float nextAttackTime=0.25f;

	
	protected Clip clip;
	public Ginyu(){
		
		fullHealth = 40;
		health = 40;
		
		sp  = 1f;
		
		range = 125;
		
		def = 0;
		defRange = 0;
		
		exp = 5;
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion( "emGinyu"),250,250);
		
		setSize(50, 100);
		setClip(clip);
		clip.setFPS(12);
		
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
	
	/**
	 * Stages a 7-damage melee strike from the current position; update fires it 0.15 s later.
	 */
	public void attackHero(){
		
		damage = 7;
		damageSpeed = 500;
		damageTime = 0.25f;
		damageRadius = 30;
		damageSpin = 0;
		damageGravity = true;
		
		damageX =  getX();
		damageY =  getY();
		
		attackImage = "";
		attackSound = "eatk_atk";
		
		chState(MELEE_ATTACK,true);
		attackDelays = 0.15f;
		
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
				// Walking waits out a hit stall so it does not overwrite the knockback velocity;
				// the attack timer is held at 0.25 s while walking.
				if(waitTime <= 0){ 
					chState(WALK);
					nextAttackTime = 0.25f;
					if(isMoveRight){
						setScaleX(-1);
						setVX(speed);
						
					}else{
						setScaleX(1);
						setVX(-speed);
					}
				}
			}else{	//ใน Range โจมตีได้

					// This change is unforced, so it waits for any attack or hurt animation to
					// finish.
					chState(IDE);
			}
			
			if(nextAttackTime >0){
				nextAttackTime-=delta;
				if(nextAttackTime<=0){
					if(checkRangeAttack()){
						if(attackDelays<=0)attackHero();
					}
					
					// The next decision comes in 1 to 3 s plus any pending delay; with
					// attackDelays at 0.15, that is 1.15 to 3.15 s.
					nextAttackTime=(float)(Math.random()*2+1+attackDelays);
				}
			}
			
			if(attackDelays >0){
				attackDelays-=delta;
				if(attackDelays<=0){
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHeal,
							damageSpeed,damageRadius,damageTime,damageGravity
							,attackExpImage,damageSpin);
				}
				
			}
			
			// The floating bar follows the enemy, 40 above its top, each frame and is hidden once
			// 3 s have passed since the last hit.
			if(showHpTime > 0){
				showHpTime -= delta;
				level.enemysShowHp(getHealthRate(), getX(),getTop()+40);
				if(showHpTime <= 0){
					level.enemysHideHp();
				}
			}
			
			if(justAttackedTime > 0){
				justAttackedTime-=delta;
			}
			
			if(waitTime >0){
				waitTime-=delta;
			}
			
			
		}
		
		super.update(delta);
	}
	
	/**
	 * Unless dieRemove returns true, moves it to X 1000 when facing right and to X 2200 otherwise.
	 */
	public void onSkipUpdate(){
		
		if(this.dieRemove()) return;
		
		if(isMoveRight)setX(1000);
		else setX(2200);
		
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
	 * Hits from attacks and from bullets are handled alike: walking stalls for 0.75 s, the HP bar
	 * shows for 3 s and the enemy is knocked back. The hurt animation is unforced, so it waits
	 * behind a running one-shot.
	 */
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		
		if(health>0){
			waitTime= 0.75f;
			justAttackedTime = 0.1f;
			
			showHpTime = 3f;
			
			knockback(attack.getCashRange());
			
			chState(ATTACKED);
		
		}else{
			die();
		}
	}
	
	public void attackedBy(Bullet bullet){
		
		super.attackedBy(bullet);
		if(health>0){
			
			waitTime= 0.75f;
			justAttackedTime = 0.1f;
			
			showHpTime = 3f;
			
			knockback(bullet.getCashRange());
		
				chState(ATTACKED);
			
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
	 * VY alternates between +15 rising and -25 sinking, each leg lasting about 0.8 s as flyDelays
	 * moves between 0.2 and 1.
	 */
	private void fly(float delta){
		if(flyUp){ //เวลาสูง
			flyDelays+= delta;
			setVY(15);
			if(flyDelays > 1){
				flyDelays = 1;
				flyUp =false;
			}
		}else{
			flyDelays-=delta;
			setVY(-25);
			if(flyDelays < 0.2f) {
				flyDelays =0.2f;
				flyUp = true;
			}
		}
	}
	
	
	
	private boolean checkRangeAttack(){
		float space = hero.getX()-getX();
		
		return space<=range&&space>=-range;
	}
	
	
	/**
	 * Flings the body 3000 opposite its facing and 750 upward, then hides the floating HP bar.
	 */
	protected void die(){
		super.die();
		
		chState(DIE,true);
		level.enemysHideHp();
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
	 * Only MELEE_ATTACK and ATTACKED set waitingOnComplete, so while either is playing, only a
	 * forced call can replace it.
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
			case JUMP:
				clip.singleFrame(jumpFrame);	
				break;
			case MELEE_ATTACK:
				clip.playFrames(meleeAttackFrames, false);
				waitingOnComplete=true;
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames, false);
				waitingOnComplete=true;
				break;
			case GUARD:
				clip.singleFrame(guardFrame); 
				break;
			case DIE:
				clip.playFrames(dieFrames,false);
				break;
			default:
				state = oldState;
				break;
			}
		}
	}
	
}
