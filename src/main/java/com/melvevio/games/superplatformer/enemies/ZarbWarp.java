package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Stationary enemy that fires a wave attack at the hero, then either warps
 * to the mirrored position around x = 1600 or dies.
 */
public class ZarbWarp extends Enemy {

	protected final static int IDE = 0;
	private final static int RANGE_ATTACK = 10;
	private final static int RANGE_ATTACK2 = 11;
	protected final static int WALK = 2;
	
	protected float speed = 200;
	protected int state = -1;
	
	
	protected int[] ideFrames = {5,5};
	protected int[] dieFrames = {5,5};
	/**
	 * At 12 FPS this attack animation lasts about 1.17 s, which is longer than the 0.55 s wind-up
	 * before the shot.
	 */
	protected int[] rangeAttackFrames = {0,0,1,1,2,2,3,3,4,4,4,4,0,0};
	protected int[] rangeAttackFrames2 = {1,1,2,2,3,3,4,4,4,4,0,0};
	
	protected Clip clip;
	
	private float nextAttackTime = .25f;
	
	
	protected boolean waitingOnComplete;
	

	private float damageX;
	private float damageY;
	
	private float attackDelays;
	private float dieDelays;
	
	private float warpDelays;
	private float waitTime;
	
	public ZarbWarp() {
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
		
		chState(RANGE_ATTACK);
		attackDelays = .55f;
		attackExpImage = 2;
		
	}
	public void afterAttack() {
		// A warp already pending blocks a new roll; otherwise there is a 60% chance to warp in 0.5
		// s and a 40% chance to die in 1 s.
		if(!(warpDelays > 0))
			if((float) Math.random() * 100  >= 40) warpDelays = .5f; else dieDelays = 1;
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

			// This unforced return to idle takes effect only after the attack clip completes and
			// clears waitingOnComplete.
			if (attackDelays <= 0)
				chState(IDE);
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {

					// Time to check is Hero in Range Attack
					if (checkRangeAttack()) {
						// Make Sure We are allow to Attack Hero
						if(attackDelays <= 0)
							attackHero();
					}
					// Adding the pending attack delay keeps the next range check after the current
					// shot; with 0.55 this gives 1.05 to 2.05 s.
					nextAttackTime = (float) (.5 + (Math.random() * 1) + attackDelays);
				}
			}

			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					// Attack hero
					SuperPlatformer.media.playSound(attackSound);
					// The shot starts from the position saved in attackHero, so a warp after it
					// does not move the shot.
					level.enemysAttack(isMoveRight, damageX, damageY,
							attackImage, damage, damageHeal, damageSpeed,
							damageRadius, damageTime, damageGravity,
							attackExpImage, damageSpin);
					afterAttack();
				}
			}
			
			if (warpDelays > 0) {
				warpDelays -= delta;
				// The warp happens first, so checkIfSeeHero faces the enemy toward the hero from
				// its new position; if the hero is at exactly the same x, the facing is left as it
				// was.
				if (warpDelays <= 0) {
					warp();
					checkIfSeeHero();
				}
			}

			if (dieDelays > 0) {
				dieDelays -= delta;
				if (dieDelays <= 0) {
					die();
				}
			}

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
	
	// mirror the position around x = 1600
	private void warp() {
		if (isMoveRight) {
			float r = 1600 - getX();
			setX(1600 + r);
		} else {
			float r = (getX() - 1600) ;
			setX(1600 - r);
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
	
	/**
	 * A clip that is still waiting to complete blocks any unforced change; a forced change clears
	 * the flag and takes over at once.
	 */
	protected void chState(int newstate, boolean forced) {

		if (state == newstate) return;
		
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
		
		
		// State 1 is the death state, set only by die(), and it has no constant.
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
			
		// Unhandled states, including WALK, restore the old state so the state field never names
		// an animation that is not playing.
		default:
			state = oldState;
			break;
		}
	}
	
}
