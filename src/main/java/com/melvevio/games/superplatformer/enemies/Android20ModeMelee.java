/*
 * Runs a ground melee enemy that walks toward the hero, stops within its 150-unit range, and lands
 * one of three melee strikes on a randomized timer. update drives the timers: nextAttackTime
 * decides when attackHero stages an attack, attackDelays releases it to the level, and waitTime
 * pauses walking after hits. Animations go through chState, which ignores non-forced changes while
 * a one-shot clip plays, until the clip listener clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android20ModeMelee extends Enemy {
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	
	private static final int  JUMP  = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;  
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;
	
	
	protected float speed = 200;
	protected int state = -1;
	
	public Android20ModeMelee() {
		
		fullHealth = 75;
		health = fullHealth;
		
		sp = 1;
		range = 150;
		def = 2;
		defRange = 1;
		exp = 5;
		
		justAttackedTime = 0.5f;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid20"), 250, 250);
		
		setSize(50, 100);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}
			
		});
		
		// Played once, when the enemy is constructed.
		SuperPlatformer.media.playSound("eatk_wave");
		
	}
	
	public void attackHero() {
		
		// These values are only sent to the level when update counts attackDelays down, 0.15 s
		// after the attack clip starts.
		damage = 15;
		damageSpeed = 500;
		damageTime = 0.25f;
		damageRadius = 30;
		damageSpin = 0;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		attackImage = "";
		attackSound = "eatk_atk";
		
		// picks one of the three melee attack states at random
		chState((int)(MELEE_ATTACK + Math.random() *3), true);
		attackDelays = 0.15f;
	
	}
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	@Override
	public void onSkipUpdate() {
		
		if( dieRemove() == false ) {
			
			// When dieRemove returns false, the enemy is moved to a fixed X chosen by facing: 1500
			// when facing right, 1700 when facing left.
			if( isMoveRight ) setX(1500);
			else setX(1700);
		}
		
	}
	
	@Override
	public void update(float delta) {
		
		if( hasDied == false) {
			
			// Out of range and not held by waitTime, it walks at 200 in its facing direction on
			// the ground; while airborne it shows the JUMP frame instead.
			if ( !checkRangeAttack() ) {
				if( waitTime <= 0) {
					
					if( !isInAir() ){
						
						chState(Android20ModeMelee.WALK);
						
						if( isMoveRight ) {
							setScaleX(-1);
							setVX(speed);
						}else {
							setScaleX(1);
							setVX( -speed);
						}
						
						// Reset on every walking frame, so the first attack comes 0.75 s after the
						// enemy stops walking.
						nextAttackTime = 0.75f;
					
					}else chState(Android20ModeMelee.JUMP);
					
				}
				
			}else {
				
				// Both requests are non-forced, so a playing attack clip finishes before idle or
				// jump can replace it.
				if( !isInAir() ) chState(Android20ModeMelee.IDE);
				else chState(Android20ModeMelee.JUMP);
				
			}
			
			if ( nextAttackTime > 0 ) {
				
				nextAttackTime -= delta;
				
				if( nextAttackTime <= 0) {
					// No attack starts while isGuard is true or another attack is staged. The
					// timer is rescheduled anyway, to 2 to 4 s plus any staged delay, for example
					// 2.15 to 4.15 s right after an attack.
					if ( checkRangeAttack() && !isGuard() && attackDelays <= 0  ) {
						attackHero();
					}
					
					nextAttackTime = (float)(2 + 2*Math.random() + attackDelays );
					
				}
			}
			
			if( attackDelays > 0 ) {
					
				attackDelays -= delta;
				
				if( attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					
					// Unlike Android20ModeFull, nothing follows the release, so there is no dash
					// or warp.
					level.enemysAttack(isMoveRight, 
							damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,
							damageGravity, attackExpImage, damageSpin);
					
				}
			}
			
			if ( showHpTime > 0 ) {
				showHpTime -= delta;
				
				level.enemysShowHp(getHealthRate(), getX(), getTop() + 40);
				
				if( showHpTime <= 0) {
					level.enemysHideHp();
				}
			}
			
			if( waitTime > 0 ) waitTime -= delta;
			
			if ( justAttackedTime > 0 ) justAttackedTime -= delta;
			
			if ( guardTime > 0 ) guardTime -= delta;
			
		}
		
		super.update(delta);
	}
	
	/**
	 * Calls flip on any wall contact, whatever entity is passed.
	 */
	public void hitWall(Entity ent) {
		
		flip();
		
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if( health > 0) waitTime = 0.25f;
		else die();
		
	}
	@Override
	public void attackedBy(Attack attack) {
		
		super.attackedBy(attack);
		
		// A surviving hit pauses walking for 0.75 s and shows the health bar for 3 s; the ATTACKED
		// request is ignored while an attack clip still plays.
		if( health > 0 ) {

			waitTime = 0.75f;
				
			justAttackedTime = 0.1f;
			showHpTime = 3;
			
			knockback(attack.getCashRange());
			
			chState( Android20ModeMelee.ATTACKED );
			
		}else {
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		
		super.attackedBy(bullet);
		
		if( health > 0 ) {
		
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;
			
			knockback(bullet.getCashRange());
			
			chState(Android20ModeMelee.ATTACKED);
		}else {
			die();
		}
	}
	
	public void knockback(int range) {
	}
	
	public void touchHero(Hero hero) {
		
	}
	
	public void checkIfSeeHero() {
		
		float distX = hero.getX() - getX();
		// Turns only when the hero is strictly within rangeX; otherwise facing stays as it is.
		if(  hero.getX() > getX()  &&  distX < rangeX  && distX > 0  ) {
			
			isMoveRight = true;
			setScaleX(-1);
			
		}else if ( hero.getX() < getX()  &&  distX > -rangeX && distX < 0 ) {
			
			isMoveRight = false;
			setScaleX(1);
		}
		
	}

	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		return space <= range && space >= -range; 
	}
	
	
	/**
	 * Forces DIE, hides the bar, triggers the explosion, and flings the enemy up at 750 and
	 * against its facing at 1000; unlike the full mode, no death sound plays here.
	 */
	@Override
	protected void die() {
		super.die();
		
		chState(DIE, true);
		level.enemysHideHp();
		level.enemysExplosion(this);
			
		if (isMoveRight) setVX(-1000);
		else setVX(1000);
		
		setVY(750);
		
	}
	
	private float getHealthRate() {
		return health / fullHealth;
	}
	
	
	/**
	 * Frame indices into the emAndroid20 clip at 12 fps; walkFrames and jumpFrame both use frame
	 * 22, so walking and jumping show the same image.
	 */
	protected int ideFrames[] = new int[]{0,0,1,1,2,2,1};
	protected int walkFrames[] = new int[]{22};
	protected int dieFrames[] = new int[]{5,6,7,7,7,7,23};
	
	protected int  attackedFrames[] = new int[]{5,5,6,6};
	
	protected int jumpFrame = 22;
	
	protected int  meleeAttackFrames[] = new int[]{20,20,21,21};
	protected int  meleeAttackFrames2[] = new int[]{8,9,10,11};
	protected int  meleeAttackFrames3[] = new int[]{12,13,14,15};
	
	protected int guardFrame = 0;
	
	protected Clip clip;
	
	protected boolean waitingOnComplete;
	
	private float waitTime;
	private float nextAttackTime = 1.25f;
	private float attackDelays;
	private float damageX;
	private float damageY;
	private float showHpTime;
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	/**
	 * Repeating the current state returns early, so looping clips are not restarted. The three
	 * attack states and ATTACKED set the lock, while JUMP and GUARD show a single frame, and an
	 * unknown code restores the previous state.
	 */
	protected void chState(int newstate,boolean forced) {
		
		if (state == newstate) return;
		
		if(waitingOnComplete){
			if(!forced) return;
			else waitingOnComplete = false;
		}
		
		int oldState = state;
		state = newstate;
		
		switch( state )
		{
		case IDE :
			clip.playFrames(ideFrames, true);
			break;
		case WALK :
			clip.playFrames(walkFrames, true);
			break;
		case JUMP :
			clip.singleFrame(jumpFrame);
			break;
		case MELEE_ATTACK :
			clip.playFrames(meleeAttackFrames, false);
			waitingOnComplete = true;
			break;
			
		case MELEE_ATTACK2 :
			clip.playFrames(meleeAttackFrames2, false);
			waitingOnComplete = true;
			break;
			
		case MELEE_ATTACK3 :
			clip.playFrames(meleeAttackFrames3, false);
			waitingOnComplete = true;
			break;
			
		case ATTACKED :
			clip.playFrames(attackedFrames, false);
			waitingOnComplete = true;
			break;
			
		case GUARD:
			clip.singleFrame(guardFrame);
			break;
		case DIE :
			clip.playFrames(dieFrames, false);
			break;
		default :
			state = oldState;
		}
		
	}

}
