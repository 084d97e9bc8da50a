package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Stationary enemy that fires a random burst of wave attacks at the hero
 * and dies shortly after the last one.
 */
public class ZarbMulti extends Enemy {

	protected final static int IDE = 0;
	private final static int RANGE_ATTACK = 10;
	private final static int RANGE_ATTACK2 = 11;
	protected final static int WALK = 2;
	
	protected float speed = 200;
	protected int state = -1;
	
	
	protected int[] ideFrames = {5,5};
	protected int[] dieFrames = {5,5};
	/**
	 * Frame sequences are played at 12 FPS, so this 14-frame attack animation lasts about 1.17 s
	 * and 12 frames for the follow-up about 1 s.
	 */
	protected int[] rangeAttackFrames = {0,0,1,1,2,2,3,3,4,4,4,4,0,0};
	protected int[] rangeAttackFrames2 = {1,1,2,2,3,3,4,4,4,4,0,0};
	
	protected Clip clip;
	
	private float nextAttackTime = .25f;
	private int multiDamage;
	private float multiDelays;
	
	
	protected boolean waitingOnComplete;
	

	private float damageX;
	private float damageY;
	
	private float attackDelays;
	private float dieDelays;
	
	private float waitTime;
	
	public ZarbMulti() {
		// default
		fullHealth = 20;
		health = 20;
		sp = 1;
		range  = 450 ;
		 def = 0;
		 defRange = 0;
		 exp = 5;
		 justAttackedTime = 100;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emDodoZarb"), 250, 250);
		
		setSize(40,100); 
		
		setClip(clip);
		clip.setFPS(12);

		// register clip listener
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
	
	
	
	public void attackHero() {
		
		damage = 10;
		damageSpeed = 500;
		damageTime = 5;
		damageRadius = 30;
		damageSpin = 0;
		damageGravity = true;
		damageX = getX();
		damageY = getY()-20;
		
		attackImage = "eatk_wave";
		attackSound = "eatk_finger";
		
		// Math.random() is below 1, so the cast gives 0, 1 or 2 extra shots, for a burst of one to
		// three waves in total.
		multiDamage = (int) ((float) Math.random() * 3);
		multiDelays = .4f;
		chState(RANGE_ATTACK);
		attackDelays = .55f;
		attackExpImage = 2;
		
	}
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public void update(float delta) {
		if (!hasDied) {

			// While an attack animation is playing, waitingOnComplete makes this unforced return
			// to idle a no-op until the clip finishes.
			if (attackDelays <= 0)
				chState(IDE);
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {

					// Time to check is Hero in Range Attack
					if (checkRangeAttack()) {
						// Check if Enemy is guarding
						if (!isGuard()) {
							// Make Sure We are allow to Attack Hero
							if(attackDelays <= 0)
								attackHero();
						}
					}
					// The pending attack delay is added so the next range check cannot come before
					// the current shot fires; with attackDelays 0.55 this gives 1.05 to 3.05 s.
					nextAttackTime = (float) (.5 + (Math.random() * 2) + attackDelays);
				}
			}

			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					// Attack hero
					SuperPlatformer.media.playSound(attackSound);
					// The shot uses the position stored in attackHero, not the current one, so a
					// move during the wind-up does not shift it.
					level.enemysAttack(isMoveRight, damageX, damageY,
							attackImage, damage, damageHeal, damageSpeed,
							damageRadius, damageTime, damageGravity,
							attackExpImage, damageSpin);
					
					// Check Multi Attack
					if(multiDamage > 0) {
						// The follow-up animation is forced because the first attack clip is
						// usually still playing when the shot fires, and an unforced change would
						// be dropped.
						chState(RANGE_ATTACK2,true); 
						attackDelays = multiDelays;
						// Each extra shot pushes the next range check back by one second, so a new
						// burst cannot start in the middle of this one.
						nextAttackTime++;
						multiDamage = multiDamage - 1;
					} else {
						// Die after 1 sec
						dieDelays = 1;
					}
				}
			}

			if (dieDelays > 0) {
				dieDelays -= delta;
				if (dieDelays <= 0) {
					die();
				}
			}

			// waitTime is counted down here, but nothing in this class sets or reads it.
			if (waitTime > 0)
				waitTime -= delta;

			if (justAttackedTime > 0)
				justAttackedTime -= delta;

		}
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		if (dieRemove()) {

		}
	}

	/**
	 * This method is called by the level when the enemy hit a wall.
	 * @param ent
	 *               the wall
	 */
	@Override
	public void hitWall(Entity ent) {
		flip();
	}
	
	/**
	 * Called by the level when enemy attacked by the hero, then the enemy has
	 * to reduce his health.
	 * 
	 * @param hero
	 *               , the hero
	 */
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
	}

	/**
	 * Called by the level when the enemy attacked by the nasty.
	 * @param attack
	 *               , the attack
	 */
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
	}

	/**
	 * Called by the level when the enemy attacked by the bullet.
	 * @param bullet
	 *               , the bullet
	 */
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
	}

	/**
	 * Called by the level when the enemy touched the hero; this enemy does
	 * no body damage.
	 * @param hero
	 *               , the hero
	 */
	@Override
	public void touchHero(Hero hero) {
		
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
	
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		return (space <= range && space >= -range); // check if hero in range
														
	}
	
	@Override
	protected void die() {
		super.die();

		// die state
		chState(1,true);
		setVY(250);
	}
	
	protected void chState(int newstate) {
		chState(newstate, false);
	}
	
	protected void chState(int newstate, boolean forced) {

		// Replaying the same state unforced is ignored so a looping call such as chState(IDE)
		// every frame does not restart the clip; a forced replay restarts it.
		if (state == newstate && !forced) return;
		
		if (waitingOnComplete)
        	if (!forced) return;
        	else
        		waitingOnComplete = false;
		
		int oldState = state;
		state = newstate;
		
		switch (state) {
		case IDE:
			clip.playFrames(ideFrames , false);
			break;
		
		
		case 1:
			clip.playFrames(dieFrames , false);
			break;
		
		case RANGE_ATTACK:
			clip.playFrames(rangeAttackFrames, false);
			waitingOnComplete = true;
			break;
		case RANGE_ATTACK2:
			clip.playFrames(rangeAttackFrames2, false);
			waitingOnComplete = true;
			break;
			
		// Unknown states, including WALK, restore the previous state so state always matches the
		// clip being shown.
		default:
			state = oldState;
			break;
		}
	}
	
}
