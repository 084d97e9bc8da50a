/*
 * Drives a flying boss enemy that hovers, walks toward the hero, attacks at melee or long range
 * and warps between fixed X positions. Each update counts down several timers (attack, warp,
 * hit-stun and HP display) and fires the action tied to whichever one reaches zero. An attack is
 * staged in two steps: attackHero picks the move, stores its parameters and starts the animation,
 * and when attackDelays runs out update hands those stored values to level.enemysAttack. Animation
 * changes go through chState, where waitingOnComplete keeps a one-shot clip from being cut off
 * unless the change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class BrolyModeFull extends Enemy {
	/**
	 * While positive, walking is suppressed; hits, warps and stuns set it.
	 */
	private float waitTime;
	protected float speed = 500;
	private float dashTime,dashDelays;
	private float damageX, damageY;
	private float attackDelays;
	private float warpDelays;
	
	protected boolean waitingOnComplete;
	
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
	
	/**
	 * Starts at -1 so the first chState call never matches the current state and always starts a
	 * clip.
	 */
	protected int state = -1;
	protected Clip clip;
	protected int[] walkFrames = {3,3};
	protected int[] meleeAttackFrames = {8,9,10,11};
	protected int[] meleeAttackFrames2 = {12,13,14,15};
	protected int[] meleeAttackFrames3 = {19,20,21,21};
	protected int[] rangeAttackFrames = {16,17,18,18,18};
	
	protected int[] attackedFrames = {5,5,6,6};
	
	/**
	 * Frame indices into the sprite sheet, where repeats hold a frame longer; at 12 FPS these
	 * eight entries take about 0.67 s.
	 */
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] dieFrames = {5,6,7,7,7,7,23};
	
	protected int[] warpFrames = {22,22};
	protected int guardFrame = 0;
	private Image auraHilite;
	
	/**
	 * Swings between 0.2 and 1 to time the hover bob; starting at 1 with flyUp false makes the
	 * first move downward.
	 */
	private float flyDelays = 1f;
	private boolean flyUp;
	private float nextAttackTime = 0.25f;
	
	private float showHpTime;
	
	
	public BrolyModeFull () {
		fullHealth = health = 700;
		sp= 1;
		range = 450;
		def= 5;
		defRange = 5;
		this.exp = 5;
		
		auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
		setImage(auraHilite);
		
		// Vertical motion comes only from fly() and knockbacks, not gravity or ground.
		noGravity = true;
		noLandCollision = true;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emBroly"),250,250);
		setSize(50,100);
		
		setClip(clip);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int num) {
			}

			@Override
			public void onComplete() {
				// Clears the lock set by one-shot states, which lets later non-forced chState
				// calls through again.
				waitingOnComplete = false;
			}
		});
		
	}
	
	

	/**
	 * Within 200 px of the hero a melee move is rolled: a roll of 60 or more (40%) gives damage
	 * 20, 30 to 60 (30%) gives 25, and below 30 gives 15. Otherwise 70% of rolls fire a finger
	 * bullet and 30% a slower, wider cannon shot. Nothing is dealt here; the damage lands when
	 * attackDelays expires in update.
	 */
	public void attackHero() {
		if(checkRangeAttack(200)) {
			damageSpeed = 500;
			damageTime = 0.25f;
			damageRadius = 30;
			damageSpin = 0;
			damageGravity = true;
			
			// The origin is captured now, so the shot leaves from where the boss stood when the
			// move was chosen.
			damageX = getX();
			damageY = getY();
			
			attackImage = "";
			attackSound = "eatk_atk";
			attackExpImage = 1;
			
			float RandomSkill = (float)Math.random() * 100;
			if(RandomSkill >= 60) {
				damage = 20;
				chState(MELEE_ATTACK, true);
			}else if (RandomSkill >= 30) {
				damage = 25;
				chState(MELEE_ATTACK2, true);
			}else {
				damage = 15;
				chState(MELEE_ATTACK3, true);
			}
			
			attackDelays = 0.15f;
		}else {
			if((float)Math.random() * 100 >= 30) {
				damage = 20;
				damageSpeed = 500;
				damageTime = 5;
				damageRadius = 40;
				damageSpin = 0;
				damageGravity = true;
				
				damageX = getX();
				damageY = getY();
				
				attackImage = "eatk_bullet_green";
				attackSound = "eatk_finger";
				attackExpImage = 3;
				
				chState(RANGE_ATTACK, true);
				
				attackDelays = 0.2f;
			}else {
				damage = 30;
				damageSpeed = 250;
				damageTime = 5;
				damageRadius = 70;
				damageSpin = 0;
				damageGravity = true;
				
				damageX = getX();
				damageY = getY();
				
				attackImage = "eatk_cannon_green";
				attackSound = "hero_multi";
				attackExpImage = 2;
				
				chState(RANGE_ATTACK, true);
				
				attackDelays = 0.2f;
			}
		}
	}

	/**
	 * Runs right after an attack lands and schedules a warp 0.5 s later, with a 40% chance up
	 * close and 50% farther away; it does nothing if a warp is already pending.
	 */
	public void afterAttack() {
		if(dashDelays > 0) return;
		if(warpDelays > 0) return;
		
		if(checkRangeAttack(200)) {
			if((float)Math.random() * 100 <= 40) {
				warpDelays = 0.5f;
			}
		}else {
			if((float)Math.random() * 100 <= 50) {
				warpDelays = 0.5f;
			}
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
		if(hasDied == false) {
			fly(delta);
			if(!checkRangeAttack()) {
				// Walks only when no stun, dash or warp is pending. Resetting nextAttackTime every
				// walking frame means the first attack comes 0.25 s after the hero enters range.
				if(waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) {
					chState(WALK);
					nextAttackTime = 0.25f;
					// Facing right is drawn with scale -1, which flips the sprite.
					if(isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					}else {
						setScaleX(1);
						setVX(-speed);
					}
				}
			}else {
				if(dashTime <= 0) {
					chState(IDE);
				}
			}
			if(nextAttackTime > 0) {
				nextAttackTime -= delta;
				if(nextAttackTime <= 0) {
					// The attack is skipped if one is already staged, but the timer is still
					// rerolled, to between 0.75 and 3.75 s plus any remaining attackDelays.
					if(checkRangeAttack() && attackDelays <= 0) {
						attackHero();
					}
					nextAttackTime = (float)(Math.random() * 3 + 0.75 + attackDelays);
				}
			}
			if(attackDelays > 0) {
				attackDelays -= delta;
				if(attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(this.isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, attackExpImage, damageSpin);
					// Placed after enemysAttack so a warp can only be queued once the shot has
					// left.
					afterAttack();
				}
			}
			if(warpDelays > 0) {
				warpDelays -= delta;
				if(warpDelays <= 0) {
					// warp moves the boss, randomRange rerolls its engagement distance, and
					// checkIfSeeHero turns it toward the hero if close enough.
					warp();
					randomRange();
					checkIfSeeHero();
				}
			}
			if(dashDelays > 0) {
				dashDelays -= delta;
				if(dashDelays <= 0) {
					dashTime = 0.7F;
				}
			}
			if(dashTime > 0) {
				dashTime -= delta;
				chState(WALK, true);
				if(checkRangeAttack(450))moveBack(1.75f);
				if(dashTime <= 0) {
					randomRange();
				}
			}
			if(showHpTime > 0) {
				showHpTime -= delta;
				// The HP bar is redrawn every frame so it follows the boss's moves and warps.
				level.enemysShowHp(getHealthRate(), getX(),getTop()+80);
				if(showHpTime <= 0) {
					level.enemysHideHp();
				}
			}
			if(justAttackedTime > 0) {
				justAttackedTime -= delta;
			}
			if(waitTime > 0) {
				waitTime -= delta;
			}
			auraHilite.setColor(1, 1, 1,  getAlpha(delta,0.8f,0.2f,1));
		}
	
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		// Zeroing attackDelays first stops warp from returning early, so a skipped update always
		// ends in a warp.
		if(!dieRemove()) {
			attackDelays = 0;
			warp();
			randomRange();
			checkIfSeeHero();
		}
	}
	
	@Override
		public void attackedByHero(Hero hero,float damageMultiplier) {
			super.attackedByHero(hero,damageMultiplier);
			
			// A direct hero hit only stuns briefly, without knockback or a change of animation.
			if(health > 0) {
				
				waitTime = 0.25f;
			}else {
				die();
			}
	}
	
	@Override
		public void attackedBy(Attack attack) {
			super.attackedBy(attack);
			
			if(health > 0) {
				
				waitTime = 0.75f;
				justAttackedTime = 0.1f;
				
				showHpTime = 3f;
				knockback(attack.getCashRange());
				// Not forced, so a running attack or warp animation is not replaced by the hurt
				// clip.
				chState(ATTACKED);
			}else {
				die();
			}
	}
	
	@Override
public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		if(health > 0) {
			
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			
			showHpTime = 3f;
			knockback(bullet.getCashRange());
			chState(ATTACKED);
		}else {
			die();
		}
	}

	/**
	 * Pushes against the facing direction; for example, facing right with range 300 gives vx =
	 * -300.
	 */
	public void knockback(int range) {
		if(isMoveRight) {
			setVX(-range);
		}else {
			setVX(range);
		}
	}
	
	@Override
public void touchHero(Hero hero) {
		
	}
	
	/**
	 * Facing changes only when the hero is within rangeX horizontally; farther away, the current
	 * facing is kept.
	 */
	public void checkIfSeeHero() {
		float distX = hero.getX() - getX();
		
		if (hero.getX() > getX() && distX < rangeX && distX > 0) {
			isMoveRight = true;
			setScaleX(-1);
		}else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
			isMoveRight = false;
			setScaleX(1);
		}
	}
	
	/**
	 * Each half of the bob lasts about 0.8 s, which is the time flyDelays takes to travel between
	 * 0.2 and 1 at 20 px/s.
	 */
	private void fly(float delta) {
		if(flyUp) {
			flyDelays += delta;
			setVY(20);
			if(flyDelays > 1) {
				flyDelays = 1;
				flyUp = false;
			}
		}else {
			flyDelays -= delta;
			setVY(-20);
			if(flyDelays < 0.2f) {
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
	}
	/**
	 * Moves away from the hero at speed times the factor, e.g. 500 × 1.75 = 875 px/s, while
	 * keeping the sprite facing forward.
	 */
	private void moveBack(float Xspeed) {
		if(isMoveRight) {
			setScaleX(-1);
			setVX(-speed * Xspeed);
		}else {
			setScaleX(1);
			setVX(speed * Xspeed);
		}
	}
	
	private void warp() {
		// A warp is not allowed while a staged attack is still waiting to fire.
		if(attackDelays > 0) return;
		
		chState(WARP, true);
		SuperPlatformer.media.playSound("eatk_warp");
		
		waitTime = 0.4f;
		// Half the time it lands at an outer spot (2050 or 1150, depending on facing); otherwise
		// it lands at an inner spot (1850 or 1350) and switches to the short 150 engagement range.
		if((float)Math.random() * 100 >= 50) {
			if(isMoveRight) {
				this.setX(2050);
			}else {
				this.setX(1150);
			}
		}else {
			if(isMoveRight) {
				this.setX(1850);
			}else {
				this.setX(1350);
			}
			range = 150;
		}
		
		// In 25% of warps the next attack comes 0.1 s later.
		if((float)Math.random() * 100 <= 25) {
			nextAttackTime = 0.1f;
		}
	}
	
	/**
	 * Uses the range field, which randomRange and warp change; the overload below takes an
	 * explicit distance instead.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
        return space <= range && space >= -range;
	}
	private boolean checkRangeAttack(int range){
		return getRangeAttack() <= range && getRangeAttack() >= -range;
	}
	
	private float getRangeAttack(){
		return hero.getX() - getX();
	}
	
	/**
	 * Rolls a range of 150 or 480 with equal odds, but with the hero already within 400 px it
	 * always ends at 150.
	 */
	private void randomRange() {
		if((float)Math.random() * 100 >= 50) {
			range = 150;
		}else {
			range = 480;
		}
		if(checkRangeAttack(400)) {
			range = 150;
		}
	}
	
	@Override
	protected void die() {
		super.die();
		// Forced so the death clip replaces any locked animation.
		chState(DIE, true);
		
		level.enemysHideHp();
		level.enemysExplosion(this);
		// Flings the body opposite its facing at 3000 px/s and upward at 750.
		if(isMoveRight) {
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
		chState(newstate,false);
	}
	
	protected void chState(int newstate,boolean forced) {

		// Repeating the current state does nothing, which keeps looping clips like WALK from
		// restarting every frame.
		if (state == newstate) return;

		// A one-shot clip holds the state until onComplete runs, unless the caller forces the
		// change.
		if (waitingOnComplete) {

			if (forced)	waitingOnComplete = false;
			else return;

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

		case WARP:
			clip.playFrames(warpFrames, false);
			waitingOnComplete =true;
			break;

		case ATTACKED:
			clip.playFrames(attackedFrames, false);

			waitingOnComplete =true;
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
			
		case MELEE_ATTACK2:
			clip.playFrames(meleeAttackFrames2,false);
			waitingOnComplete = true;
			break;
			
		case MELEE_ATTACK3:
			clip.playFrames(meleeAttackFrames3,false);
			waitingOnComplete = true;
			break;
		case RANGE_ATTACK:
			clip.playFrames(rangeAttackFrames,false);
			waitingOnComplete = true;
			break;
		// An unknown state code leaves the previous state and clip unchanged.
		default:
			state = oldState;

		}
	}
	
}
