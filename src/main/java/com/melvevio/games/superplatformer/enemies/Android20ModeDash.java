/*
 * A faster flying enemy that dashes in its facing direction without stopping and hurts the hero
 * only on contact. update bobs it vertically, drives it at 700 unless waitTime is running, and
 * counts down the contact cooldown and the hit timers. touchHero fills the damage fields through
 * attackHero and sends the attack to the level at most once per cooldown. onSkipUpdate puts the
 * enemy back at a fixed start point and aims it at the hero. chState maps states to clip
 * animations and keeps one-shot animations locked until the clip finishes.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android20ModeDash extends Enemy {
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
	 * Seconds of hit pause during which update stops driving the dash velocity.
	 */
	private float waitTime;
	private float flyDelays;
	private boolean flyUp;
	/**
	 * Seconds before contact can hurt the hero again; touchHero sets it to 1 after each hit.
	 */
	private float attackCooldown;
	
	protected Clip clip;
	
	private float damageX;
	private float damageY;
	protected boolean waitingOnComplete;
	
	public Android20ModeDash() {
		speed = 700;
		state = -1;

		walkFrames = new int[]{4,4};
		meleeAttackFrames = new int[]{8,9,10,11};
		attackedFrames = new int[]{5,5,6,6};

		ideFrames = new int[]{0,0,1,1,2,2,1,0};
		dieFrames = new int[]{5,6,7,7,7,7,23};

		jumpFrame = 3;
		guardFrame = 0;
		
		flyDelays = 1f;
		
		fullHealth = health = 15;
		sp = 1;
		range = 125;
		
		def = 0;
		defRange = 0;
		
		exp = 5;
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid20"),250,250);
		setSize(100, 100);
		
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
	 * Only fills the damage fields; touchHero sends them to the level right after calling this.
	 */
	public void attackHero() {
		damage = 15;
		damageSpeed = 500;
		damageTime = 0.25f;
		damageRadius = 30;
		damageSpin = 0f;
		damageGravity = true;
		damageX = getX();
		damageY = getY();
		
		attackImage = "";
		attackSound = "eatk_atk";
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
			
			// There is no range check, so outside a hit pause the enemy always dashes;
			// chState(WALK) is refused while the hit animation holds its lock, but the velocity is
			// still set.
			if (!(waitTime > 0)) {
				
				chState(WALK);
				
				if (isMoveRight) {
					setScaleX(-1);
					setVX(speed);
				} else {
					setScaleX(1);
					setVX(-speed);
					
				}	
			}
			
			if (attackCooldown > 0) {
				attackCooldown -= delta;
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
		// While dieRemove returns false, the enemy is reset to y 380 at an x chosen by its
		// direction, then turned toward the hero if the hero is within rangeX.
		if (!dieRemove()) {
			if (isMoveRight) {
				setX(2200);
				setY(380);
			} else {
				setX(1000);
				setY(380);
			}
			checkIfSeeHero();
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
			// Attack and Bullet hits pause the dash three times longer than hero melee hits and
			// push the enemy back by the hit's own range.
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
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
		// While the cooldown runs, touching does nothing; each contact hit blocks the next one for
		// 1 second.
		if (attackCooldown <= 0) {
			attackHero();
			level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage,damageHeal,damageSpeed,
					damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
			attackCooldown = 1;
		}
	}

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
	
	/**
	 * Rises at 15 and sinks at 25, each for 0.8 seconds as flyDelays swings between 1 and 0.2, so
	 * the sinking half uses the larger speed.
	 */
	private void fly(float delta) {
		if (flyUp) {
			flyDelays += delta;
			setVY(15);
			if (flyDelays > 1) {
				flyDelays = 1;
				flyUp = false;
			}
		} else {
			flyDelays -= delta;
			setVY(-25);
			if (flyDelays < 0.2f) {
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
		
	}
	
	@Override
	protected void die() {
		super.die();
		// Forced to override a locked hit animation; the body is then flung opposite to its
		// direction at 4000 and upward.
		chState(DIE,true);
		level.enemysExplosion(this);
		if (isMoveRight) {
			setVX(-4000);
		} else {
			setVX(4000);
		}
		setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	protected void chState(int newstate) {
		chState(newstate, false);
	}

	protected void chState(int newstate, boolean forced) {
		// The current state is not replayed, but a new hit replays the hit reaction.
		if (state != newstate || newstate == ATTACKED) {
			if (waitingOnComplete)  {
				if (forced) {
					waitingOnComplete = false;
				} else {
					return;
				}
			}
			
			// Kept so that unknown codes can restore the previous state in the default branch.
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
					state = oldState;
				break;
			}
		}
	}
}
