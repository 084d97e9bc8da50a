/*
 * Drives a flying boss enemy that bobs vertically, walks toward the hero until it is within its
 * current attack range, then picks random melee, combo, projectile or guard moves on a timer.
 * attackHero only stores the chosen attack's parameters in fields and starts a short wind-up
 * (attackDelays). update fires the attack through the level when that wind-up ends, then chains
 * extra hits or lets afterAttack queue a dash, warp or guard. Hits from attacks or bullets set
 * stall, hp-bar and knockback timers and may also queue a reaction. Animation goes through
 * chState, where one-shot clips block unforced state changes until the clip listener reports
 * completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Vegeta extends Enemy {
	/**
	 * State ids passed to chState; each maps to a frame list or a single frame, and chState
	 * rejects any other id.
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

	/**
	 * Horizontal walking speed; moveBack multiplies it for dashes.
	 */
	protected float speed = 700;
	/**
	 * Starts at -1 so the first chState call always differs from it and starts an animation.
	 */
	protected int state = -1;

	/**
	 * Frame indices into the 250x250 cells of the "emVegeta" region.
	 */
	protected int[] walkFrames = { 4, 4 };

	protected int[] meleeAttackFrames = { 8, 9, 10, 11 };
	protected int[] meleeAttackFrames2 = { 12, 13, 14, 15 };
	protected int[] meleeAttackFrames3 = { 24, 25, 26, 27 };

	protected int[] rangeAttackFrames = { 19, 20, 21, 21 };
	protected int[] rangeAttackFrames2 = { 16, 16, 17, 17, 18, 18, 18, 18 };

	protected int[] attackedFrames = { 5, 5, 6, 6 };

	/**
	 * At 12 fps these eight frames loop in about 0.67 seconds.
	 */
	protected int[] ideFrames = { 0, 0, 1, 1, 2, 2, 1, 0 };
	protected int[] dieFrames = { 5, 6, 7, 7, 7, 7, 23 };
	protected int[] warpFrames = { 22, 22 };

	protected int guardFrame = 28;
	protected int dashFrame = 27;

	/**
	 * Bobbing timer for fly, kept between 0.2 and 1.
	 */
	private float flyDelays = 1;
	private boolean flyUp;
	private float waitTime;
	private float showHpTime;
	private float warpDelays;
	private float attackDelays;
	private float dashTime;
	private float dashDelays;

	/**
	 * Extra melee hits still to fire and the wind-up before each; update decrements the count
	 * after each fired hit.
	 */
	private int comboDamage;
	private float comboDelays;

	private int multiDamage;
	private float multiDelays;

	/**
	 * The two horizontal distances at which the enemy stops walking and starts attacking.
	 */
	private int[] randomRange = { 125, 450 };

	/**
	 * Position captured when an attack is chosen, so the hit spawns where the enemy stood then,
	 * not where it is when the wind-up ends.
	 */
	private float damageX, damageY;
	/**
	 * Countdown to the next attack decision in update.
	 */
	private float nextAttackTime = 0.25f;

	protected Clip clip;
	/**
	 * True while a one-shot animation plays; the clip listener's onComplete clears it.
	 */
	protected boolean waitingOnComplete;

	public Vegeta() {
		super();
		this.fullHealth = 800;
		this.health = 800;
		this.sp = 1;
		// The index is the floor of a value in [0,2), so 0 or 1, giving a range of 125 or 450 with
		// equal odds.
		this.range = randomRange[(int) Math.floor(Math.random()
				* randomRange.length)];
		this.def = 3;
		this.defRange = 3f;
		this.exp = 20;
		// Gravity and land collision are off, so vertical motion comes only from fly, knockback
		// and die.
		this.noGravity = true;
		noLandCollision = true;
		clip = new Clip(SuperPlatformer.atlas.findRegion("emVegeta"), 250, 250);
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
	 * Within 200 px, RandomSkill in [0,100) gives 60% single melee, 35% combo and 5% guard.
	 * Farther away it gives 50% multi-shot, 30% beam, 10% cannonball and 10% guard.
	 */
	public void attackHero() {
		// -----if use melee attack-----
		if (checkRangeAttack(200)) {
			float RandomSkill = (float) Math.random() * 100;
			if (RandomSkill >= 40) {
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
				attackExpImage = 1;
				// Adds 0, 1 or 2 to MELEE_ATTACK to pick one of three melee clips; forcing it
				// interrupts any clip still playing.
				chState(
						(int) ((float) Math.random() * 3 + MELEE_ATTACK),
						true);
				attackDelays = 0.15f;
			}else if (RandomSkill >= 5) {
				// melee combo
				damage = 3;
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 30;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 1;
				// Gives 3 to 5 extra hits, each fired after a 0.3 s wind-up.
				comboDamage = (int) ((float) Math.random() * 3 + 3);
				comboDelays = 0.3f;
				chState(
						(int) ((float) Math.random() * 3 + MELEE_ATTACK),
						true);
				attackDelays = 0.15f;
			} else {
				// >> สกิลการ์ด<<
				chState(GUARD);
				guardTime = 2.0f;
			}

		// -----if use range attack-----
		} else {
			float RandomSkill = (float) Math.random() * 100;
			if(RandomSkill >= 50) {
				// multi-shot
				damage = 20;
				damageSpeed = 500;
				damageTime = 5;
				damageRadius = 40;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_bullet_blue";
				attackSound = "eatk_finger";
				attackExpImage = 3;
				// Gives 0 to 4 extra shots; 0 means a single shot.
				multiDamage = (int) ((float) Math.random() * 5);
				multiDelays = 0.25f;
				chState(RANGE_ATTACK, true);
				attackDelays = 0.2f;
			} else if (RandomSkill >= 20) {
				damage = 30;
				damageSpeed = 400;
				damageTime = 5;
				damageRadius = 70;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_metoer";
				attackSound = "eatk_beam";
				attackExpImage = 2;
				chState(RANGE_ATTACK, true);
				attackDelays = 0.2f;
			} else if (RandomSkill >= 10) {
				damage = 40;
				damageSpeed = 250;
				damageTime = 5;
				damageRadius = 140;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "eatk_cannonball";
				attackSound = "hero_multi";
				attackExpImage = 2;
				chState(RANGE_ATTACK2, true);
				attackDelays = 0.55f;
			} else {
				// >> สกิลการ์ด<<
				chState(GUARD);
				guardTime = 1.0f;
			}
		}

	}

	/**
	 * Skipped while a dash, warp or guard is already pending. Within 200 px the odds are 40% dash,
	 * 30% warp, 10% guard and 20% nothing; farther away about half the calls queue a warp.
	 */
	public void afterAttack() {
		if (dashDelays > 0 || warpDelays > 0 || guardTime > 0) {
			return;
		}
		if (checkRangeAttack(200)) {
			float randomMode = (float) Math.random() * 100;
			if (randomMode >= 60) {
				dashDelays = 0.5f;
			} else if (randomMode >= 30) {
				warpDelays = 0.5f;
			} else if (randomMode >= 20) {
				// >> สกิลการ์ด<<
				chState(GUARD);
				guardTime = 1.0f;
			}
		} else if ((float) Math.random() * 100 <= 50) {
			warpDelays = 0.5f;
		}
	}

	/**
	 * Uses the same reaction rules as afterAttack, run after damage from an attack or bullet.
	 */
	public void afterDamage() {
		if (dashDelays > 0 || warpDelays > 0 || guardTime > 0) {
			return;
		}
		if (checkRangeAttack(200)) {
			float randomMode = (float) Math.random() * 100;
			if (randomMode >= 60) {
				dashDelays = 0.5f;
			} else if (randomMode >= 30) {
				warpDelays = 0.5f;
			} else if (randomMode >= 20) {
				// >> สกิลการ์ด<<
				chState(GUARD);
				guardTime = 1.0f;
			}
		} else if ((float) Math.random() * 100 <= 50) {
			warpDelays = 0.5f;
		}
	}

	public void setHero(Hero h) {
		hero = h;
	}

	public void setLevel(Level l) {
		level = l;
	}

	@Override
	public void update(float delta) {

		if (!hasDied) {
			fly(delta);
			// Outside the attack range it walks toward the hero unless a hit stall, dash, warp or
			// wind-up is pending.
			if (!checkRangeAttack()) {
				if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0
						&& attackDelays <= 0) {
					chState(WALK);
					// Holds the first attack until 0.25 s after the enemy reaches range.
					nextAttackTime = 0.25f;
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					} else {
						setScaleX(1);
						setVX(-speed);
					}
				}

			} else {
				// Unforced, so IDE or GUARD cannot cut short an attack, warp or hurt clip still
				// playing.
				if (dashTime <= 0) {
					if (isGuard()) {
						chState(GUARD);
					}  else {
						chState(IDE);
					}
				}
			}

			// --------Attack part-------
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {

					if (checkRangeAttack() && !isGuard()
							&& attackDelays <= 0) {
						attackHero();
					}
					// Next decision comes in 0.5 to 1.5 s plus any pending wind-up; for example, a
					// cannonball's 0.55 s delay gives 1.05 to 2.05 s.
					nextAttackTime = (float) (Math.random() * 1 + 0.5
							+ attackDelays);
				}
			}

			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY,
							attackImage, damage, damageHeal, damageSpeed,
							damageRadius, damageTime, damageGravity,
							attackExpImage, damageSpin);
					// Each extra combo hit or shot re-arms attackDelays and pushes the next
					// decision back 0.4 s; afterAttack runs only once the chain is empty.
					if (comboDamage > 0) {
						chState((int) ((float) Math.random() * 3 + MELEE_ATTACK),
								true);
						attackDelays = comboDelays;
						nextAttackTime += 0.4f;
						comboDamage--;
					} else if (multiDamage > 0) {
						chState(RANGE_ATTACK);
						attackDelays = multiDelays;
						nextAttackTime += 0.4f;
						multiDamage--;
					} else {
						afterAttack();
					}
				}
			}

			if (warpDelays > 0) {
				warpDelays -= delta;
				if (warpDelays <= 0) {
					// After warping, a new range is rolled and the enemy turns toward the hero.
					warp();
					randomRange();
					checkIfSeeHero();
				}
			}

			if (dashDelays > 0) {
				dashDelays -= delta;
				if (dashDelays <= 0) {
					// Starting a dash cancels any pending or chained attack.
					dashTime = 0.7f;
					attackDelays = 0;
					comboDamage = 0;
					multiDamage = 0;
				}
			}

			if (dashTime > 0) {
				dashTime -= delta;
				chState(DASH, true);
				// While dashing within 450 px of the hero, it moves away from its facing side at
				// 1.5 times speed, i.e. 1050 px/s.
				if (checkRangeAttack(450)) {
					moveBack(1.5f);
				}
				if (dashTime <= 0) {
					randomRange();
				}
			}

			if (showHpTime > 0) {
				showHpTime -= delta;
				// Re-sent every frame so the bar follows the enemy, 60 px above its top.
				level.enemysShowHp(getHealthRate(), getX(), getTop() + 60);
				if (showHpTime <= 0) {
					level.enemysHideHp();
				}
			}

			if (guardTime > 0) {
				guardTime -= delta;
			}
			if (justAttackedTime > 0)
				justAttackedTime -= delta;
			if (waitTime > 0) {
				waitTime -= delta;
			}
		}
		super.update(delta);
	}

	@Override
	public void onSkipUpdate() {
		if (dieRemove())
			return;

		attackDelays = 0;
		warp();
		randomRange();
		checkIfSeeHero();
	}

	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		if (health > 0) {
			waitTime = 0.25f;
		} else {
			die();
		}
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if (health > 0) {
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			afterDamage();
			showHpTime = 3;
			knockback(attack.getCashRange());
			if (!isGuard()) {
				chState(ATTACKED);
			}
		} else {
			die();
		}
	}

	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if (health > 0) {
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			afterDamage();
			showHpTime = 3;
			knockback(bullet.getCashRange());
			if (!isGuard()) {
				chState(ATTACKED);
			}
		} else {
			die();
		}
	}

	/**
	 * Pushes against the facing direction at the given speed.
	 */
	public void knockback(int value) {
		if (isMoveRight) {
			this.setVX(-value);
		} else {
			this.setVX(value);
		}
	}

	@Override
	public void touchHero(Hero hero) {
	}

	/**
	 * Turns toward the hero only when the horizontal gap is under rangeX; otherwise facing is
	 * unchanged. A scale of -1 is used when facing right.
	 */
	public void checkIfSeeHero() {
		float distX = hero.getX() - getX();

		if (hero.getX() > getX() && distX < rangeX && distX > 0) {

			isMoveRight = true;
			this.setScaleX(-1);
		} else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {

			isMoveRight = false;
			this.setScaleX(1);
		}
	}

	/**
	 * Alternates 0.8 s rising and 0.8 s sinking at 20 as flyDelays moves between 1 and 0.2, giving
	 * a steady bob.
	 */
	private void fly(float Deltatime) {
		if (flyUp) {
			flyDelays += Deltatime;
			setVY(20);
			if (flyDelays > 1) {
				flyDelays = 1;
				flyUp = false;
			}
		} else {
			flyDelays -= Deltatime;
			setVY(-20);
			if (flyDelays < 0.2f) {
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
	}

	private void moveBack(float Xspeed) {
		if (isMoveRight) {
			setScaleX(-1);
			setVX(-speed * Xspeed);
		} else {
			setScaleX(1);
			setVX(speed * Xspeed);
		}
	}

	/**
	 * Returns while a wind-up is pending. Otherwise it cancels chains, plays the warp clip, stalls
	 * walking for 0.4 s and jumps to a fixed x chosen by facing. Half the time that x is 2050 or
	 * 1150; otherwise it is 1850 or 1350 and range becomes 150. One warp in four makes the next
	 * decision due in 0.1 s.
	 */
	private void warp() {
		if(attackDelays > 0)
			return;
		attackDelays = 0;
		comboDamage = 0;
		multiDamage = 0;
		chState(WARP, true);
		SuperPlatformer.media.playSound("eatk_warp");
		waitTime = 0.4f;
		if ((float) Math.random() * 100 >= 50) {
			if (isMoveRight) {
				setX(2050);
			} else {
				setX(1150);
			}
		} else {
			if (isMoveRight) {
				setX(1850);
			} else {
				setX(1350);
			}
			range = 150;
		}
		if ((float) Math.random() * 100 <= 25) {
			nextAttackTime = 0.1f;
		}
	}

	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		return (space <= range && space >= -range);
	}

	/**
	 * The parameter hides the range field, so this tests the given distance.
	 */
	private boolean checkRangeAttack(int range) {
		return (getRangeAttack() <= range && getRangeAttack() >= -range);
	}

	private float getRangeAttack() {
		return hero.getX() - getX();
	}

	/**
	 * Equal odds of 125 or 450, but a hero within 400 px always forces 125.
	 */
	private void randomRange() {
		if ((float) Math.random() * 100 >= 50) {
			range = 125;
		} else {
			range = 450;
		}
		if (checkRangeAttack(400)) {
			range = 125;
		}
	}
	
	@Override
	protected void die() {
		super.die();
		chState(DIE, true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		if (isMoveRight) {
			setVX(-3000);
		} else {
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

	/**
	 * Repeating the current state does nothing, so looping clips are not restarted. Unforced
	 * changes are ignored while waitingOnComplete is set, and forced ones clear it. WARP, ATTACKED
	 * and the attack clips set it again. Unknown ids restore the previous state.
	 */
	protected void chState(int newstate, boolean forced) {

		if (state != newstate) {

			if (waitingOnComplete) {
				if (!forced)
					return;

				waitingOnComplete = false;
			}

			int oldState = state;
			state = newstate;

			switch (state) {
			case IDE: {
				clip.playFrames(ideFrames, true);
				break;
			}
			case WALK: {
				clip.playFrames(walkFrames, true);
				break;
			}
			case WARP: {
				clip.playFrames(warpFrames, false);
				waitingOnComplete = true;
				break;
			}
			case ATTACKED: {
				clip.playFrames(attackedFrames, false);
				waitingOnComplete = true;
				break;
			}
			case MELEE_ATTACK: {
				clip.playFrames(meleeAttackFrames, false);
				waitingOnComplete = true;
				break;
			}
			case MELEE_ATTACK2: {
				clip.playFrames(meleeAttackFrames2, false);
				waitingOnComplete = true;
				break;
			}
			case MELEE_ATTACK3: {
				clip.playFrames(meleeAttackFrames3, false);
				waitingOnComplete = true;
				break;
			}
			case RANGE_ATTACK: {
				clip.playFrames(rangeAttackFrames, false);
				waitingOnComplete = true;
				break;
			}
			case RANGE_ATTACK2: {
				clip.playFrames(rangeAttackFrames2, false);
				waitingOnComplete = true;
				break;
			}
			case GUARD: {
				clip.singleFrame(guardFrame);
				break;
			}
			case DASH: {
				clip.singleFrame(dashFrame);
				break;
			}
			case DIE: {
				clip.playFrames(dieFrames, false);
				break;
			}
			default:
				state = oldState;
				break;
			}
		}
	}
}
