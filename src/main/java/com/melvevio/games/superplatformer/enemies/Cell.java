/*
 * Drives a flying enemy that bobs up and down, walks or holds position depending on its distance
 * to the hero, and picks melee or ranged attacks at random, timed intervals. Each frame, update
 * applies the bob, chooses WALK or IDE, then counts down several timers (next attack, attack
 * release, warp, dash, hp display, wait) whose expiry triggers the next step. attackHero only
 * loads the damage fields; the level receives the attack when attackDelays runs out, and
 * afterAttack may then schedule a warp. chState plays the clip frames for each state and drops
 * non-forced changes while a one-shot animation is waiting on the clip's onComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Cell extends Enemy
{
	/**
	 * State codes handled by chState; a value without a case leaves state unchanged.
	 */
	private static final int ATTACKED = 3;
	private static final int DIE = 5;
	private static final int GUARD = 4;
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK3 = 12;
    private static final int RANGE_ATTACK = 14;
    
    
    protected float speed = 500;
    protected Clip clip;
        
    /**
     * -1 matches no case, so the first chState call always plays its frames.
     */
    protected int state = -1;
    protected int[] walkFrames = new int[]{3,3};  
    protected int meleeAttackFrames[] = new int[] { 8,9,10,11};
    protected int meleeAttackFrames2[] = new int[] { 12,13,14,15};
    protected int meleeAttackFrames3[] = new int[] { 20,20,21,21};
    protected int rangeAttackFrames[] = new int[] { 16,17,18,19};
    protected int attackedFrames[] = new int[] { 5,5,6,6};
    protected int ideFrames[] = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int dieFrames[] = new int[]{5, 6, 7,7,7,7, 23};
    protected int warpFrames[] = new int[]{22, 22};
    protected int guardFrame = 0;
    
    /**
     * Set by one-shot states and cleared by the clip listener or a forced chState; while true,
     * non-forced state changes are ignored.
     */
    protected boolean waitingOnComplete;
    private float dashDelays;
    private float warpDelays;
    private boolean flyUp;
    /**
     * Bob timer that moves between 0.2 and 1; see fly.
     */
    private float flyDelays = 1;
    private float nextAttackTime = 0.25f;
    private float attackDelays;
    private float dashTime;
    private float damageX;
	private float damageY;
    private float waitTime;
    private float showHpTime;
    
    
	public Cell()
	{
		super();
		fullHealth =500;
		health = 500;
		
		sp = 1;
		range = 450;
		def = 3;
		defRange	 = 3;
		exp = 10; 
		
		noGravity = true;
		noLandCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emCell"), 250, 250);
		
		setSize(50,100);
		setClip(clip);
		
		clip.setFPS(12);
		
		// onComplete ends the wait, so WALK or IDE can take over again on the next update.
		clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int num) {}

			@Override
			public void onComplete() {
				waitingOnComplete = false;				
			}
			
		});
		
		
	}

	/**
	 * Within 200 of the hero it rolls 0–100: 60 and up gives MELEE_ATTACK with damage 15, 30 up to
	 * 60 gives MELEE_ATTACK2 with 20, and below 30 gives MELEE_ATTACK3 with 15. Farther away, 40
	 * and up fires the green bullet (speed 500, radius 40); otherwise it fires the slower, larger
	 * meteor with damage 25.
	 */
	public void attackHero()
	{
		if(checkRangeAttack(200))
		{
			damageSpeed = 500;
			damageTime = 0.25f;
			damageRadius = 30;
			damageSpin = 0;
			damageGravity = true;
			damageX = getX();
			damageY = getY();
			attackImage = "";
			attackSound = "eatk_atk";
			
			float randomSkill = (float)(Math.random() * 100);
			if (randomSkill >= 60)
			{
				damage = 15;
				chState(MELEE_ATTACK, true);
			}else if (randomSkill >= 30)
			{
				damage = 20;
				chState(MELEE_ATTACK2, true);
			}else {
				damage = 15;		
				chState(MELEE_ATTACK3, true);
			}					
			attackDelays = 0.15f;
		}else
		{
			
			if ((float)(Math.random() * 100) >= 40)
			{
				damage = 15;
				damageSpeed = (400*1.25f);
				damageTime = 5;
				damageRadius = 40;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				
				attackImage = "eatk_bullet_green";
				attackSound = "eatk_finger"; 
				chState(RANGE_ATTACK, true);	
				attackDelays = 0.2f;
			}else
			{
				damage = 25;
				damageSpeed = 300;
				damageTime = 5;
				damageRadius = 70;
				damageSpin = 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				
				attackImage = "eatk_metoer_green";
				attackSound = "eatk_beam"; 
				chState(RANGE_ATTACK, true);	
				attackDelays = 0.2f;
			}
		}
	}
	/**
	 * Both branches give the same half chance of a warp 0.5s later. Nothing is scheduled while a
	 * dash or a warp is already pending.
	 */
	public void afterAttack()
	{
		if (dashDelays > 0) return;
		if (warpDelays > 0) return;
		if (checkRangeAttack(200))
		{
			if ((float)(Math.random() * 100) <= 50)
			{
				warpDelays = 0.5f;
			}
		}else
		{
			if ((float)(Math.random() * 100) <= 50)
			{
				warpDelays = 0.5f;
			}
		}
	}
	
	public void setHero(Hero hero) 
	{
		this.hero = hero;
	}

	public void setLevel(Level level) 
	{
		this.level = level;
	}

	@Override
	public void update(float delta)
	{		
		// Once dead, only the base update runs, so flying, timers and attacks stop.
		if (hasDied) 
		{
			super.update(delta);
			return ;
		}
		fly(delta);
		if (!checkRangeAttack())
		{
			if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) 
			{
				chState(WALK);
				// This is reset on every frame spent out of range, so the attack countdown can
				// only finish after the hero comes within range.
				nextAttackTime = 0.25f;
				if (isMoveRight)
				{
					setScaleX(-1);
					setVX(speed);
					
				}else
				{
					setScaleX(1);
					setVX(-speed);
					
				}
			}			
		}else
		{
			if (dashTime <= 0) 
			{
				chState(IDE);
			}
		}
		
		if (nextAttackTime > 0)
		{
			nextAttackTime -= delta;
			if (nextAttackTime <= 0) 
			{
				if (checkRangeAttack() && attackDelays <= 0) 
				{
					attackHero();
				}
				// The next check comes after 0.5 to 2.5s plus any pending attackDelays. For
				// example, a random value of 0.4 with a 0.2 delay gives 0.8 + 0.5 + 0.2 = 1.5s.
				nextAttackTime = (float) (Math.random() * 2 + 0.5 + attackDelays);
			}			
		}
		if (attackDelays > 0)
		{
			attackDelays -= delta;
			if (attackDelays <= 0) 
			{
				// Sound and attack are released together, using the position captured in
				// attackHero rather than the current position.
				SuperPlatformer.media.playSound(attackSound);
				level.enemysAttack(isMoveRight, damageX, damageY, 
						attackImage, damage, damageHeal, 
						damageSpeed, damageRadius, damageTime, 
						damageGravity, attackExpImage, damageSpin);
				afterAttack();
			}
		}
		if (warpDelays > 0)
		{
			warpDelays -= delta;
			if (warpDelays <= 0) 
			{
				// warp returns early while attackDelays is still positive. After it, randomRange
				// picks a new range and checkIfSeeHero turns the enemy toward the hero.
				warp();
				randomRange();
				checkIfSeeHero();
			}
		}
		if (dashDelays > 0)
		{
			dashDelays -= delta;
			if (dashDelays <= 0) 
			{
				dashTime = 0.7f;
			}
		}
		if (dashTime > 0)
		{
			dashTime -= delta;
			chState(WALK, true);

			// During a dash, within 450 of the hero it retreats against its facing at 1.75 times
			// speed, which is 875.
			if (checkRangeAttack(450)) 
			{
				moveBack(1.75f);
			}
			if (dashTime <= 0) 
			{
				randomRange();
			}
		}
		
		if (showHpTime > 0)
		{
			showHpTime -= delta;
			level.enemysShowHp(getHealthRate(), getX(), getTop()+60);
			if (showHpTime <= 0) 
			{
				level.enemysHideHp();
			}
		}
		if (justAttackedTime > 0)
		{
			justAttackedTime -= delta;
		}
		if (waitTime > 0)
		{
			waitTime -= delta;
		}
		super.update(delta);
	}
	@Override
	public void onSkipUpdate() 
	{
		// When the update is skipped and the enemy is not removed, any pending attack is dropped
		// and it warps straight away.
		if (!dieRemove())
		{
			attackDelays = 0;
			warp();
			randomRange();
			checkIfSeeHero();
		}
	}
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) 
	{
		super.attackedByHero(hero, damageMultiplier);
		// Surviving a direct hero hit only pauses walking for 0.25s; unlike attackedBy, it gives
		// no knockback and no hp display.
		if (health > 0)
		{
			waitTime = 0.25f;
		}else
		{
			die();
		}
	}
	@Override
	public void attackedBy(Attack attack) 
	{
		super.attackedBy(attack);
		if (health > 0)
		{
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			// A warp is scheduled 2s out only if none is pending, so repeated hits do not postpone
			// it.
			if (warpDelays <= 0)
				warpDelays = 2;
			
			showHpTime = 3;
			knockback(attack.getCashRange()); 
			chState(ATTACKED);
		}else
		{
			die();
		}
	}
	@Override
	public void attackedBy(Bullet bullet) 
	{
		super.attackedBy(bullet);
		if (health > 0)
		{
			// Bullets pause walking longer (0.75s) than Attack hits (0.5s).
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			if (warpDelays <= 0)
				warpDelays = 2;
			showHpTime = 3;
			knockback(bullet.getCashRange());
			chState(ATTACKED);
		}else
		{
			die();
		}
	}
	public void knockback(int range)
	{
		if (isMoveRight)
			setVX(-range);
		else
			setVX(range);
	}
	
	@Override
	public void touchHero(Hero hero) {
		
	}
	public void checkIfSeeHero()
	{
		float distX = hero.getX() - getX();
		// Facing changes only when the hero is within rangeX on that side; otherwise it stays as
		// it was.
		if (hero.getX() > getX() && distX < rangeX && distX > 0)
		{
			isMoveRight = true;
			setScaleX(-1);
		}else if (hero.getX() < getX() && distX > -rangeX && distX < 0)
		{
			isMoveRight = false;
			setScaleX(1);
		}
	}

	/**
	 * Rises at 20 while the timer climbs to 1, then falls at -20 until the timer drops to 0.2, so
	 * each leg lasts about 0.8s.
	 */
	private void fly(float delta)
	{
		if (flyUp) 
		{
			flyDelays += delta;
			setVY(20);
			if (flyDelays > 1)
			{
				flyDelays = 1;
				flyUp = false;
			}
		}else
		{
			flyDelays -= delta;
			setVY(-20);
			if (flyDelays < 0.2f)
			{
				flyDelays = 0.2f;
				flyUp = true;
			}
		}
	}
	private void moveBack(float xSpeed)
	{
		if (isMoveRight)
		{
			setScaleX(-1);
			setVX(-speed * xSpeed);
		}else
		{
			setScaleX(1);
			setVX(speed * xSpeed);			
		}
	}
	/**
	 * Jumps to one of four fixed x positions. A roll of 50 and up gives 2050 when facing right or
	 * 1150 otherwise; a lower roll gives 1850 or 1350 and sets range to 150. There is a 25% chance
	 * the next attack check comes after only 0.1s.
	 */
	private void warp()
	{
		if (attackDelays > 0) return;
		chState(WARP, true);
		SuperPlatformer.media.playSound("eatk_warp");
		waitTime = 0.4f;
		if ((float)(Math.random() * 100) >= 50)
		{
			if (isMoveRight)
				setX(2050);
			else
				setX(1150);
		}else
		{
			if (isMoveRight)
				setX(1850);
			else
				setX(1350);
			range = 150;
		}
		if ((float)(Math.random() * 100) <= 25)
		{
			nextAttackTime = 0.1f;
		}
	}
	/**
	 * Uses the field range, which warp and randomRange switch between 150 and 480; the overload
	 * takes an explicit distance instead.
	 */
	private boolean checkRangeAttack()
	{
		float space = hero.getX() - getX();
		if (space <= range && space >= -range)
		{
			return true;
		}
		return false;
	}
	private boolean checkRangeAttack(int range)
	{
		if (getRangeAttack() <= range && getRangeAttack() >= -range)
		{
			return true;
		}
		return false;
	}
	private float getRangeAttack()
	{
		return hero.getX() - getX();
	}
	/**
	 * Even chance of 150 or 480, but when the hero is within 400 the result is always 150.
	 */
	private void randomRange()
	{
		if ((float)(Math.random() * 100) >= 50)
		{
			range = 150;
		}else
		{
			range = 480;
		}
		if (checkRangeAttack(400))
		{
			range = 150;
		}
	}
	
	
	
    /**
     * DIE is forced, so it cuts off any one-shot animation. The body is flung against its facing
     * at 3000 horizontally and 750 upward.
     */
    @Override
    protected void die()
    {
    	super.die();
    	chState(DIE, true);
    	level.enemysHideHp();
    	level.enemysExplosion(this);
		if (isMoveRight)
		{
			setVX(-3000);
		}else
		{
			setVX(3000);
		}
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
    } 
    private float getHealthRate()
    {
    	return health / fullHealth;
    } 
    
    
    
    
    
    protected void chState(int newstate)
    {
    	chState(newstate, false);
    }
    /**
     * Returning on an equal state keeps looping animations from restarting every frame. A forced
     * change clears the wait, and the new state may set it again.
     */
    protected void chState(int newstate, boolean force)
    {
    	if (state == newstate) return;    	
    	if (waitingOnComplete)
    	{
    		if (force) 
    		{
    			waitingOnComplete = false;
    		}else 
    		{
    			return;
    		}
    	}
    	int oldState = state;
    	state = newstate;
    	
    	switch(state)
    	{
    		case IDE:
    			clip.playFrames(ideFrames, true);
    			break;
    		case WALK:
    			clip.playFrames(walkFrames, true);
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
    		case RANGE_ATTACK:
    			clip.playFrames(rangeAttackFrames, false);
    			waitingOnComplete = true;
    			break;
    		case ATTACKED:    			
    			clip.playFrames(attackedFrames, false);
    			waitingOnComplete = true;
    			break;
    		// DIE and GUARD do not set waitingOnComplete, so later non-forced changes are not held
    		// back by them.
    		case DIE:
    			clip.playFrames(dieFrames, false);
    			break;  
    		case GUARD:
    			clip.singleFrame(guardFrame);
    			break;
    		case WARP:
    			clip.playFrames(warpFrames, false);
    			waitingOnComplete = true;
    			break;
    		default:
    			state = oldState;
    			break;
    	}
    }
}
