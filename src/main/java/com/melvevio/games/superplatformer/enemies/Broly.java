/*
 * Drives a hovering melee enemy that advances along its facing until the hero is within a short
 * horizontal reach, then idles and strikes with one of three random melee animations. Each frame,
 * update bobs the body and chooses walk or idle. It counts down a random attack timer and, after a
 * short wind-up, asks the level to create the hit at the spot where the attack began. Hit handlers
 * set stall, health-bar and knockback timers, and die() flings the body away. All animation
 * changes pass through chState, which protects one-shot attack and hurt clips from unforced
 * interruption.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Broly extends Enemy {

	protected float speed = 400;

	/**
	 * Starts at -1 so the first requested state always differs and is applied.
	 */
	protected int state = -1;

	protected static final int IDE = 0;
	protected static final int	WALK = 1;
	private static final int JUMP = 2;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;
	private static final int DIE = 5;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;

	protected int [] walkFrames = {3,3};
	
	protected int [] meleeAttackFrames = {8,9,10,11};
	protected int [] meleeAttackFrames2 = {12,13,14,15};
	protected int [] meleeAttackFrames3 = {19,20,21,21};
	protected int [] attackedFrames = {5,5,6,6};
	protected int [] ideFrames = {0,0,1,1,2,2,1,0};
	protected int [] dieFrames = {5,6,7,7,7,7,23};
	protected int jumpFrame = 3;
	protected int guardFrame = 0;

	/**
	 * Set by chState for each of the three attack clips and for the hurt clip. It is cleared when
	 * the clip completes or when a forced change arrives.
	 */
	protected boolean waitingOnComplete;

	/**
	 * Wind-up before the queued strike is handed to the level.
	 */
	private float attackDelays;
	private float waitTime;
	private float showHpTime;

	protected Clip clip;

	/**
	 * Where the strike was started; used instead of the live position once the wind-up ends.
	 */
	private float damageX,damageY;

	private boolean flyUp;
	private float flyDelays = 1;
	private float nextAttackTime = 0.25f;

	public Broly() {

		this.fullHealth = 400;
		this.health = fullHealth;
		this.sp = 1f;
		this.range = 150f;
		this.def = 5f;
		this.defRange = 5;
		this.exp = 5;
		this.noGravity = true;
		this.noLandCollision = true;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emBroly"),250,250);
		setSize(50,100);
		setClip(clip);
		clip.setFPS(12);

		clip.addListener(new Clip.ClipListener() {

			public void onFrame(int num) {

			}

			public void onComplete() {
				waitingOnComplete = false;
			}
		});
	}


	public void attackHero() {

		damage = 20;
		damageSpeed = 500;
		damageTime = 0.25f; //sec
		damageRadius = 30;
		damageSpin = 0;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		attackImage = "";
		attackSound ="eatk_atk";
		
		// pick one of the three melee attack states at random
		int r = (int)(Math.random()*3)+MELEE_ATTACK;
		// Forced, so a strike can cut short a hurt clip still playing.
		chState(r,true);

		attackDelays = 0.15f;
	}




	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void update(float delta) {

		if (!hasDied) {

			fly(delta);

			if (checkRangeAttack() == false) {

				if (waitTime <= 0) {
					chState(WALK);
					// Restarts the attack countdown on each walking frame, so strikes are timed
					// from when the hero enters reach.
					nextAttackTime = 0.25f;

					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
						
					}else {
						setScaleX(1);
						setVX(-speed);
						
					}
				}

			}else {
				chState(IDE);
			}

			if (nextAttackTime >0) {
				nextAttackTime-=delta;
				if (nextAttackTime <=0) {
					if (checkRangeAttack() && attackDelays <=0) {
						attackHero();
					}
					// Next check comes 0.75 to 3.75 s later plus any wind-up. For example, random
					// 0.5 just after attackHero gives 1.5+0.75+0.15 = 2.4 s.
					nextAttackTime = (float) (Math.random()*3+0.75 + attackDelays);
				}
			}

			if (attackDelays >0) {
				attackDelays-=delta;
				if (attackDelays <=0) {
					SuperPlatformer.media.playSound(attackSound);
					// Creates the strike with the stored values, directed along the current
					// facing.
					level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,attackExpImage,damageSpin);
				}
			}

			if (showHpTime > 0) {
				showHpTime -= delta;
				// Keeps the health bar drawn above the body while showHpTime lasts, then hides it.
				level.enemysShowHp(getHealthRate(),getX(),getTop()+80);

				if (showHpTime <= 0) {
					level.enemysHideHp();
				}
			}

			if (justAttackedTime >0) {
				justAttackedTime -= delta;
			}

			if (waitTime >0) {
				waitTime -= delta;
			}

		}

		super.update(delta);
	}

	public void onSkipUpdate() {

		// Only while the enemy has not been removed, places it at a fixed x chosen by facing.
		if (dieRemove() == false) {

			if (isMoveRight) {
				setX(1000);
			}else {
				setX(2200);
			}
		}
	}

	public void attackedByHero(Hero hero,float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);

		if (health>0) {

			// A direct hero hit only delays walking briefly; there is no knockback or hurt clip.
			waitTime = 0.25f;
		}else {

			die();
		}
	}

	public void attackedBy(Attack atk) {
		super.attackedBy(atk);
		if (health > 0) {

			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;
			knockback(atk.getCashRange());
			chState(ATTACKED);
		}else {
			die();
		}
	}

	public void attackedBy(Bullet blt) {
		super.attackedBy(blt);
		if (health >0) {
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;
			knockback(blt.getCashRange());
			chState(ATTACKED);

		}else {
			die();
		}
	}

	/**
	 * Drives the body away from its facing side at the hit's power.
	 */
	public void knockback(int power) {
		if (isMoveRight ) {
			setVX(-power);
		}
		else {
			setVX(power);
		}
	}


	public void touchHero(Hero hero) {

	}

	
	public void checkIfSeeHero() {
		
		// Only horizontal distance is checked here; the hero's height does not matter.
		float distX = hero.getX() - getX();
		

		// Turns toward the hero when the hero is strictly within rangeX on either side; at equal
		// x, facing stays unchanged.
		if (hero.getX() > getX() && distX < rangeX && distX > 0) {
			isMoveRight = true;
			setScaleX(-1);
		}else if( hero.getX() < getX() && distX > -rangeX && distX <  0) {
			isMoveRight = false;
			setScaleX(1);
		}
	
	
	}

	/**
	 * flyDelays bounces between 0.2 and 1. The body sinks at 20 for about 0.8 s from the start,
	 * then rises for the same time.
	 */
	private void fly(float delta) {
		// hover by alternating between rising and sinking
		
		if (flyUp) {
			flyDelays+=delta;
			setVY(20);
			if (flyDelays > 1) {
				flyDelays = 1;
				flyUp = false;
			}

		}else {
			flyDelays-=delta;
			setVY(-20);
			if (flyDelays <0.2f) {
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
	}

	private boolean checkRangeAttack() {

		float space = hero.getX() - getX();

		// Inclusive on both sides, so the hero exactly 150 units away counts as within reach.
		if (space <= range && space >= -range ) {
			return true;
		}

		return false;
	}

	protected void die() {

		super.die();
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);

		// Throws the body opposite to its facing and upward when it dies.
		if (isMoveRight ) {
			setVX(-3000);
		}else {
			setVX(3000);
		}

		setVY(750);

		SuperPlatformer.media.playSound("enemy_die");
	}



	private float getHealthRate() {
		return health / fullHealth;
	}

	protected void chState(int newstate) {
		chState(newstate, false);
	}
	@SuppressWarnings("unused")
	protected void chState(int newstate,boolean forced) {
		// Repeating the current state is ignored so looping clips keep playing smoothly.
		if (state != newstate) {
			if (waitingOnComplete ) {
				if (forced) {
					waitingOnComplete = false;
				}
				else {
					return;
				}
			}
			
			int oldState = state;
			state = newstate;

			switch (state) {
			case IDE:
				clip.playFrames(ideFrames, true);
				break;

			case WALK:
				clip.playFrames(walkFrames, true);
				break;

			case JUMP:
				clip.singleFrame(jumpFrame);
				break;

			case DIE:
				clip.playFrames(dieFrames, false);
				break;

			case ATTACKED:
				clip.playFrames(attackedFrames, false);
				waitingOnComplete = true;
				break;

			case GUARD:
				clip.singleFrame(guardFrame);
				break;
			
			case MELEE_ATTACK:
				
				clip.playFrames(meleeAttackFrames, false);
				waitingOnComplete = true;

				break;
			case MELEE_ATTACK2:
				
				clip.playFrames(meleeAttackFrames2, false);
				waitingOnComplete = true;

				break;
			case MELEE_ATTACK3:
				
				clip.playFrames(meleeAttackFrames3, false);
				waitingOnComplete = true;

				break;

			default:

				// An unrecognised state number reverts to the old state without changing the clip.
				state = oldState;
			}
		}
	}

}
