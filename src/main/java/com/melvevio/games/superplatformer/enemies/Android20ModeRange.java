/*
 * Drives a hovering enemy that moves toward the side it faces until the hero is within a
 * horizontal range, then idles and fires delayed ranged shots through the level. update is the
 * per-frame entry point. It bobs the body, picks walk or idle, counts down a random attack timer,
 * and releases a queued shot when its short delay runs out. It then ticks the health-bar and hit
 * timers before calling the base update. The hit handlers and die() feed the same timers, and
 * every animation change goes through chState, which lets a playing attack or hurt clip finish
 * unless the change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android20ModeRange extends Enemy {

	protected float speed = 350;

	/**
	 * Starts at -1, which matches no state constant, so the first chState call always takes
	 * effect.
	 */
	protected int state = -1;

	protected static final int IDE = 0;
	protected static final int	WALK = 1;
	private static final int JUMP = 2;
	private static final int RANGE_ATTACK = 10;
	private static final int DIE = 5;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;

	protected int [] walkFrames = {3,3};
	protected int [] rangeAttackFrames = {16,17,18,19,19};
	protected int [] attackedFrames = {5,5,6,6};
	protected int [] ideFrames = {0,0,1,1,2,2,1,0};
	protected int [] dieFrames = {5,6,7,7,7,7,23};
	protected int jumpFrame = 3;
	protected int guardFrame = 0;

	/**
	 * Set while a one-shot attack or hurt clip plays. While it is set, chState drops unforced
	 * changes; the clip's onComplete listener or a forced change clears it.
	 */
	protected boolean waitingOnComplete;

	/**
	 * Seconds left before a queued shot is actually fired; it becomes positive only in attackHero.
	 */
	private float attackDelays;
	/**
	 * Seconds the enemy holds still after a hit before update lets it walk again.
	 */
	private float waitTime;
	private float showHpTime;

	protected Clip clip;

	/**
	 * Position captured when the attack starts, so the shot spawns there even though the body
	 * keeps drifting during the delay.
	 */
	private float damageX,damageY;

	private boolean flyUp;
	private float flyDelays = 1;
	private float nextAttackTime = 0.25f;

	public Android20ModeRange() {

		this.fullHealth = 15;
		this.health = fullHealth;
		this.sp = 1f;
		this.range = 420;
		this.def = 2f;
		this.defRange = 0;
		this.exp = 5;
		this.noGravity = true;
		this.noLandCollision = true;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid20"),250,250);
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
		damageSpeed = 300;
		damageTime = 5; //time
		damageRadius = 70;
		damageSpin = 0;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		attackImage = "eatk_dark";
		attackSound ="eatk_finger";
		attackExpImage = 3;
		// Forced so the attack clip replaces a hurt clip that is still playing; the shot itself
		// leaves only when attackDelays runs out in update.
		chState(RANGE_ATTACK,true);
		attackDelays = 0.2f;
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
					// Restarts the attack countdown on each walking frame, so attacks are timed
					// from when the hero comes into range.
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
					// Next check comes 1.5 to 3.5 s later plus any pending delay; for example,
					// random 0.5 right after attackHero gives 0.5*2+1.5+0.2 = 2.7 s. The timer
					// reloads even when no attack was made.
					nextAttackTime = (float) (Math.random()*2+1.5 + attackDelays);
				}
			}

			if (attackDelays >0) {
				attackDelays-=delta;
				if (attackDelays <=0) {
					SuperPlatformer.media.playSound(attackSound);
					// Sends the shot using the values stored by attackHero, aimed along the
					// current facing.
					level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,attackExpImage,damageSpin);
				}
			}

			if (showHpTime > 0) {
				showHpTime -= delta;
				level.enemysShowHp(getHealthRate(),getX(),getTop()+40);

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

		// Only while the enemy has not been removed, parks it at one of two fixed x positions
		// chosen by its facing.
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

			// A direct hero hit only stalls the enemy briefly, with no knockback, hurt clip or
			// health bar.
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
	 * Pushes the body away from the side it faces, using the hit's power as speed.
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
		
		// Turns toward the hero only when the hero is less than rangeY above the enemy's bottom
		// and within rangeX horizontally; otherwise facing is left unchanged.
		if (hero.getY() - getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			
	
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			}else if( hero.getX() < getX() && distX > -rangeX && distX <  0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
		
	
	}

	/**
	 * flyDelays swings between 0.2 and 1. Starting at 1 and sinking at 20, the body goes down for
	 * about 0.8 s, then rises for about 0.8 s, and repeats.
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

		// Both bounds are inclusive and height is ignored, so the hero at exactly 420 units to
		// either side counts as in range.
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

		// Flings the body hard opposite to its facing and upward.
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
		// Asking for the current state does nothing, so looping clips are not restarted every
		// frame.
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
			
			case RANGE_ATTACK:
				
				clip.playFrames(rangeAttackFrames, false);
				waitingOnComplete = true;

				break;

			default:

				// An unknown state number restores the previous state and leaves the clip
				// unchanged.
				state = oldState;
			}
		}
	}

}
