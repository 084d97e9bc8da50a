/*
 * Runs an enemy that fires one projectile and then dies. update() counts down nextAttackTime; when
 * it expires with the hero in range, attackHero() stores the shot settings and starts a 0.55 s
 * windup. When attackDelays runs out, the shot goes through the level and dieDelays starts a
 * one-second fuse to die(). chState() locks out unforced changes during the attack animation until
 * the clip's onComplete clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Dodo extends Enemy
{
	protected float speed = 200;
	
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int DIE = 2;


	private static final int RANGE_ATTACK  = 10;


	protected int state =-1;

	protected int[] walkFrames = {6};

	/**
	 * 14 frames at 12 FPS last about 1.17 s, longer than the 0.55 s windup, so the shot leaves
	 * mid-animation.
	 */
	protected int[] rangeAttackFrames = {6,6,7,7,8,8,9,9,10,10,10,10,6,6};

	protected int[] ideFrames = {5,5};
	protected int[] dieFrames = {5,5};
	protected int guardFrame = 0;

	protected Clip clip;
	private float damageX, damageY;

	
	public Dodo()
	{
		
		fullHealth = health = 20;
		sp = 1;
		range = 450;
		def = 0;
		defRange = 0;
		exp = 5;
		// Starts at 100 instead of zero; update counts it down like the other timers.
		this.justAttackedTime = 100;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emDodoZarb"), 250, 250);

		this.setSize(40, 100);
		this.setClip(clip);
		clip.setFPS(12);
		
		// Releases the lock set for the attack animation.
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

	public void attackHero()
	{		
			// Range attack
			damage = 10;
								
				damageSpeed = 400;
				damageTime = 5;
				damageRadius = 30;
				damageSpin  = 0;
				damageGravity  = true;
				damageX = this.getX();
				// Spawns the shot 20 below its own y.
				damageY = this.getY()- 20;
				attackImage = "eatk_wave_green";
				attackSound = "eatk_finger";
				

			// Unforced: under a lock the animation is skipped, but attackDelays is still set and
			// the shot still fires.
			chState(RANGE_ATTACK);	
			attackDelays = 0.55f;
			attackExpImage =2;
	}

	public void setHero(Hero hero)
	{
		this.hero = hero;
	}
	public void setLevel(Level level)
	{
		this.level = level;
	}
	
	/**
	 * Only nextAttackTime starts at 0.25, so the first attack check comes 0.25 s after spawn.
	 */
	private float waitTime,dieDelays,attackDelays,nextAttackTime = 0.25f;

	protected boolean waitingOnComplete;

	@Override
	public void update(float delta)
	{

		if ( !this.hasDied )
		{
			// Asked for every frame; it does nothing while already idle or while the attack
			// animation holds the lock.
			chState(IDE);

			if(nextAttackTime > 0) {

				nextAttackTime -= delta;
				if(nextAttackTime <= 0)
				{
					if(checkRangeAttack() && isGuard()==false && attackDelays <= 0)
					{
						attackHero();
					}
					// Example: a roll of 0.5 after the 0.55 s windup gives 0.5×2+0.5+0.55 = 2.05
					// s.
					nextAttackTime = (float)(Math.random()* 2 +0.5f +attackDelays);
				}
			}
			
			if(attackDelays>0 ) {
				
				attackDelays-= delta;
				if(attackDelays<=0) {
					SuperPlatformer.media.playSound(this.attackSound);
					
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius,damageTime, damageGravity,attackExpImage,damageSpin);

					// Dies one second after its shot.
					dieDelays = 1;

				}
			}

			if(dieDelays>0 ) {
				dieDelays-= delta;
				if(dieDelays<=0)   {
					die();
				}
			}

			if(waitTime > 0) {
				waitTime -= delta;
			}

			if(justAttackedTime> 0)
				justAttackedTime -= delta;

			if(guardTime> 0) 
				guardTime -= delta;
		}	
		
		super.update(delta);
	}
	
	public void onSkipUpdate()
	{
		this.dieRemove();
	}

	public void hitWall(Entity ent)
	{
		// Turns around on touching a wall.
		flip();
	}

	
	public void attackedByHero(Hero hero, float damageMultiplier)
	{
		super.attackedByHero(hero,damageMultiplier);
	}
	
	public void attackedBy(Attack attack)
	{
		super.attackedBy( attack ) ;
	}

	public void attackedBy(Bullet bullet)
	{
		super.attackedBy( bullet) ;
	}
	/**
	 * Empty, so hits never push it.
	 */
	public void knockback(int range)
	{
	}
	public void touchHero(Hero hero)
	{

	}

	public void checkIfSeeHero()
	{
		
		float distX = hero.getX() - this.getX();
		
		if(hero.getX() > this.getX() && distX < rangeX && distX > 0 ) {
			
			this.isMoveRight = true;
			this.setScaleX(-1);
			
		} else if(hero.getX() < this.getX() && distX > -rangeX && distX < 0 ) {
			
			this.isMoveRight = false;
			this.setScaleX(1);
			
		}
	}

	/**
	 * Compares against the range field, set to 450 in the constructor.
	 */
	private boolean checkRangeAttack()
	{
    	   	
    	float space = hero.getX() - this.getX();
    	return (space <= range && space >= -range) ;
    }
	
	protected void die()
	{
		super.die();	
		chState(DIE,true);
		// Only an upward kick of 250; no sideways launch.
		setVY(250);
	}
	
	protected void chState(int newstate) 
	{
		chState(newstate,false);
	}
	/**
	 * Same rules as the other chState; here IDE plays once, while WALK loops.
	 */
	protected void chState(int newstate,boolean forced ) 
	{
		if(state != newstate) 
		{ 
			if( waitingOnComplete )
			{

				if(!forced){
					return;
				} 
				else 
				{
					waitingOnComplete = false;
				}
			}
				
			int oldState = state;
			state = newstate;
			switch (state) 
			{
				case IDE : 
					clip.playFrames(ideFrames, false);  
					break;
					
				case WALK : 
					clip.playFrames(walkFrames, true);  				
					break;	

				case DIE : 
					clip.playFrames(dieFrames, false); 
					break;	
				case RANGE_ATTACK :
					clip.playFrames(rangeAttackFrames, false);
					this.waitingOnComplete = true;
					break;
				
					
				default:
					state = oldState;
					break;
			}
		}
		
	}
	

}
