/*
 * A hovering enemy that bobs up and down, walks in its facing direction while the hero is out of
 * horizontal range, and idles and attacks at random intervals once the hero is in range. update
 * drives the behaviour: each frame it advances every timer, sends an armed attack to the level
 * after a short delay, applies knockback and shows the health bar. The hit handlers set those
 * timers, then either stun the enemy or call die. chState maps the state constants to clip
 * animations, and the clip listener releases the lock that one-shot animations hold.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android20 extends Enemy {
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;

	protected float speed;
	protected int state;

	protected int [] walkFrames;
	protected int [] meleeAttackFrames;
	protected int [] attackedFrames;
	protected int [] ideFrames;
	protected int [] dieFrames;

	protected int jumpFrame;
	protected int guardFrame;
	
	/**
	 * Seconds during which update will not switch back to walking; hits and the random knockback
	 * set it.
	 */
	private float waitTime;
	/**
	 * Bob timer that swings between 0.2 and 1, so each rising or sinking half lasts 0.8 seconds;
	 * it starts at 1 with flyUp false, so the enemy first sinks.
	 */
	private float flyDelays;
	private boolean flyUp;
	/**
	 * Delay between arming an attack and sending it to the level; a positive value means an attack
	 * is still pending.
	 */
	private float attackDelays;
	private float nextAttackTime;
	
	protected Clip clip;
	
	/**
	 * Position saved when the attack is armed, so the delayed attack spawns where the enemy stood
	 * at that moment.
	 */
	private float damageX;
	private float damageY;
	/**
	 * True while a one-shot animation must finish before an unforced chState may replace it.
	 */
	protected boolean waitingOnComplete;
	
	private float knockbackTime;
	private float showHpTime;
	
	public Android20() {
		speed = 350;
		state = -1;

		walkFrames = new int[]{3,3};
		meleeAttackFrames = new int[]{8,9,10,11};
		attackedFrames = new int[]{5,5,6,6};

		ideFrames = new int[]{0,0,1,1,2,2,1,0};
		dieFrames = new int[]{5,6,7,7,7,7,23};

		jumpFrame = 3;
		guardFrame = 0;
		
		flyDelays = 1f;
		nextAttackTime = 0.25f;
		
		fullHealth = health = 120;
		sp = 1;
		range = 120;
		
		def = 2;
		defRange = 1;
		
		exp = 5;
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid20"),250,250);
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
	 * Only arms the attack: it fills the damage fields, forces the attack animation and starts the
	 * 0.15 second delay after which update sends the attack.
	 */
	public void attackHero() {
		damage = 10;
		damageSpeed = 500;
		damageTime = 0.25f;
		damageRadius = 30;
		damageSpin = 0f;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		
		attackImage = "";
		attackSound = "eatk_atk";
		chState(MELEE_ATTACK,true);
		attackDelays = 0.15f;
	}
	
	public void afterDamage() {
		// About a 20% roll, skipped while a knockback is running; on success the enemy is pushed
		// back for 0.4 seconds and kept from walking for 2 seconds.
		if (!(knockbackTime > 0) && (float) (Math.random() * 100) <= 20) {
			knockbackTime = 0.4f;
			waitTime = 2;
		}
	}

	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this. level = level;
	}
	
	@Override
	public void update(float delta) {
		if (!hasDied) {
			fly(delta);
			
			// Inside attack range the enemy idles, except during knockback, which keeps the hit
			// animation.
			if (checkRangeAttack()) {
				if (knockbackTime <= 0) {
					chState(IDE);
				}
			} else {
				if (!(waitTime > 0) && !(knockbackTime > 0)) {
					
					chState(WALK);
					// Resetting this on every walking frame holds the countdown at 0.25, so with
					// normal frame times the first attack comes about 0.25 seconds after the hero
					// enters range.
					nextAttackTime = 0.25f;
					
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					} else {
						setScaleX(1);
						setVX(-speed);
						
					}	
				}
			}
			
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {
					// The roll is lost if the hero has left range or an armed attack is still
					// pending; a new interval is drawn in either case.
					if (checkRangeAttack() && !(attackDelays > 0)) {
						attackHero();
					}
					
					// The next roll comes in 1 to 3 seconds plus any pending delay; right after
					// arming, that is 1.15 to 3.15 seconds.
					nextAttackTime = (float) (Math.random()*2+1+attackDelays);
				}
			}
				
			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					// Fires once, when the delay crosses zero, using the fields that attackHero
					// set and the position it saved.
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage,damageHeal,damageSpeed,
							damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
				}
			}
			
			if (knockbackTime > 0) {
				knockbackTime -= delta;
				// Forcing ATTACKED breaks any attack animation lock, and the 750 push replaces the
				// walking velocity for the whole knockback.
				chState(ATTACKED,true);
				knockback(750);
			}
			
			if (showHpTime > 0) {
				showHpTime -= delta;
				level.enemysShowHp(getHealthRate(), getX(), (getTop()+40));
				if (showHpTime <= 0) {
					level.enemysHideHp();
				}
			}
			
			if (justAttackedTime > 0) {
				justAttackedTime -= delta;
			}
			
			if (waitTime > 0) {
				waitTime -= delta;
			}
		}
		
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		// While dieRemove returns false, the enemy is placed at a fixed x chosen by its direction.
		if (!dieRemove()) {
			if (isMoveRight) {
				setX(1000);
			} else {
				setX(2200);
			}
		}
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
			showHpTime = 3;
			afterDamage();
			// Knockback strength comes from the attack; afterDamage may also start the longer 750
			// push.
			knockback(attack.getCashRange());
			chState(ATTACKED);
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
			showHpTime = 3;
			knockback(bullet.getCashRange());
			chState(ATTACKED);
		} else {
			die();
		}
	}
	
	/**
	 * Pushes against the direction the enemy moves in.
	 */
	public void knockback(int range) {
		if (isMoveRight) {
			setVX(-range);
		} else {
			setVX(range);
		}
	}

	@Override
	public void touchHero(Hero hero) {
		
	}

	/**
	 * Turns toward the hero only when it is within rangeX on that side; at equal x, or beyond
	 * rangeX, the facing stays as it is.
	 */
	public void checkIfSeeHero() {
		float distX = hero.getX() - getX();		
		if (hero.getX() > getX() && distX < rangeX && distX > 0) { 
			isMoveRight = true;
			setScaleX(-1);
		} else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
			isMoveRight = false;
			setScaleX(1);
		} 
	}
	
	private void fly(float delta) {
		if (flyUp) {
			flyDelays += delta;
			setVY(20);
			if (flyDelays > 1) {
				flyDelays = 1;
				flyUp = false;
			}
		} else {
			flyDelays -= delta;
			setVY(-20);
			if (flyDelays < 0.2f) {
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
		
	}
	
	/**
	 * Inclusive on both sides: a hero 120 to the left gives -120, which counts as in range.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		if (space <= range && space >= -range) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void die() {
		super.die();
		// Forced, so the death animation replaces even a locked hit or attack animation; the body
		// is then flung opposite to its direction and upward.
		chState(DIE,true);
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
		return health/fullHealth;
	}
	
	protected void chState(int newstate) {
		chState(newstate, false);
	}

	/**
	 * A request for the current state is ignored. A different state is refused while a one-shot
	 * animation runs, unless it is forced, which drops the lock. state starts at -1, so the first
	 * call always plays.
	 */
	protected void chState(int newstate, boolean forced) {
		if (state != newstate) {
			if (waitingOnComplete)  {
				if (forced) {
					waitingOnComplete = false;
				} else {
					return;
				}
			}
			
			int oldState = state;
			state = newstate;
			
			switch(state) {
				case IDE:
					clip.playFrames(ideFrames, true);
				break;
				case WALK:
					clip.playFrames(walkFrames, true);
				break;
				case JUMP:
					clip.singleFrame(jumpFrame);
				break;
				case ATTACKED:
					clip.playFrames(attackedFrames, false);
					waitingOnComplete = true;
				break;
				case GUARD:
					clip.singleFrame(guardFrame);
				break;
				case DIE:
					clip.playFrames(dieFrames,false);
					break;
				case MELEE_ATTACK:
					clip.playFrames(meleeAttackFrames,false);
					waitingOnComplete = true;
					break;	
				default:
					// Unknown codes leave both the state and the animation unchanged.
					state = oldState;
				break;
			}
		}
	}
}
