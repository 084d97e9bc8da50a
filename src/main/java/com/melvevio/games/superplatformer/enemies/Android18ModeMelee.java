/*
 * Drives a ground melee enemy that walks in its facing direction until the hero is within 150
 * units horizontally, then stands idle and, on a random timer, plays one of three melee animations
 * and spawns a hit through the level after a short wind-up. Hero attacks, attack objects and
 * bullets pause its walking, and the last two also show its HP bar and play a hurt animation. At
 * zero health it dies and is launched away. Every animation change goes through chState, which
 * will not cut off a non-looping animation until the clip's onComplete clears waitingOnComplete,
 * unless the change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android18ModeMelee extends Enemy
{
	protected Clip clip;

	private  static final int ATTACKED    =  3;
	private  static final int DIE    =  5;

    private static final int GUARD = 4;

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;

	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;

    protected float speed = 200f;
    /**
     * Starts at -1 so the first chState call always differs from it and starts an animation.
     */
    protected int state = -1;

    protected int[] walkFrames = {22};
    
    protected int[] meleeAttackFrames = {20,20,21,21};
    protected int[] meleeAttackFrames2 = {8,9,10,11};
    protected int[] meleeAttackFrames3 = {12,13,14,15};
	
    protected int[] attackedFrames = {5,5,6,6};
    protected int[] ideFrames = {0,0,1,1,2,2,1};
    

    
    protected int[] dieFrames = {5,6,7,7,7,7,23};
    protected int jumpFrame = 22;
    protected int guardFrame = 0;
    /**
     * Set while a non-looping attack or hurt animation plays; while true, chState drops unforced
     * state changes.
     */
    protected boolean waitingOnComplete;


    private float damageX,damageY;
    
    /**
     * Stun timer set by hits; walking resumes only once it has counted down to zero or below.
     */
    private float waitTime;
    private float showHpTime;
    /**
     * Wind-up countdown; when update sees it cross zero it plays the sound and spawns the hit
     * prepared by attackHero.
     */
    private float attackDelays;
	private float nextAttackTime = .75f;
    
    public Android18ModeMelee () {
	    fullHealth = 50;
	    health = 50;
	    sp = 1f;
	    range = 150f;
	    def = 1f;
	    defRange = 0f;
	    exp = 5;    
	    justAttackedTime = .5f;
	    clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid18"),250,250);
	    this.setSize(50, 100);
	    this.setClip(clip);
	    clip.setFPS(12);
	    
	    clip.addListener(new Clip.ClipListener() {
	    	@Override
	    	public void onFrame(int num) {
	    	
	    	}

	    	@Override
	    	public void onComplete() {
	    		// Releases the animation lock so the next unforced chState call can take effect.
	    		waitingOnComplete = false;
	    	}
	    });
	    
	    SuperPlatformer.media.playSound("eatk_wave");
    }
	
	// damage할 때 필요한 정보들을..
	public void attackHero() {	        
		damage = 15;
		damageSpeed = 500f;
		damageTime = .25f;
		damageRadius = 30f;
		damageSpin = 0f;
		damageGravity = true;
		// Origin is captured at wind-up start, so the hit spawns where the enemy stood 0.15 s
		// earlier even if it has since moved.
		damageX = getX();
        damageY = getY();

		attackImage = "";
		attackSound = "eatk_atk";
        
        // Math.random() is in [0,1), so the cast yields 0, 1 or 2 and picks states 10, 11 or 12;
        // for example 0.7 × 3 = 2.1 gives 2 and MELEE_ATTACK3. Forcing lets it interrupt a hurt
        // animation.
        chState (MELEE_ATTACK + (int)((float)Math.random()*3),true);
        
        attackDelays = .15f;
	}
	
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	public void onSkipUpdate() {		
		if (!dieRemove()) {
			// Unless dieRemove() returns true, the enemy is placed at a fixed x picked by its
			// facing: 1500 when moving right, 1700 otherwise.
			if (isMoveRight) this. setX(1500f);
			else this.setX(1700f);		
		}		
	}
	
	public void update(float delta) {	
		if (!hasDied ) {
			// Out of range, walking also requires being on the ground; nextAttackTime is reset
			// every such frame, so the first swing after the hero comes into range waits 0.75 s.
			if (!checkRangeAttack()) {
				if (waitTime<=0) {
					if (!this.isInAir()) {
						chState (WALK);
						
						if (isMoveRight) {
							setScaleX(-1); 
							setVX(speed); 
						}
						else {
							setScaleX(1);
							setVX(-speed);
						}
						
						nextAttackTime = .75f;
					}
					else chState(JUMP);
				}
				
			}
			else {				
				if (!this.isInAir()) chState (IDE);
				else chState(JUMP);
			}
			
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime<= 0) {
					// The timer is rescheduled even when no attack fires. Right after an attack
					// attackDelays is 0.15, so a random 0.5 gives 0.5 + 0.25 + 0.15 = 0.9 s.
					if (checkRangeAttack() && !isGuard() && attackDelays <= 0) attackHero();

                    nextAttackTime = (float)(Math.random() * 1 + .25 + attackDelays);

				}
			}
			

			if (attackDelays > 0) {
				attackDelays -= delta;				
				if (attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
		            level.enemysAttack(isMoveRight, damageX, damageY,attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,damageGravity,attackExpImage,damageSpin);			
				}
			}
			
			// While the timer runs, the HP bar is redrawn each frame 40 units above the sprite
			// top, then hidden once it expires.
			if (showHpTime > 0) {
				showHpTime -= delta;
				level.enemysShowHp (this.getHealthRate(), this.getX(), this.getTop() + 40);
				if (showHpTime <= 0) level.enemysHideHp();
			}                           

			if (waitTime > 0) {
				waitTime -= delta;
			}

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            if (guardTime>0) {
                guardTime -= delta;
            }
			
		}
		
	    // super.update runs whether or not the enemy has died.
	    super.update (delta);
	}
	
	@Override
	public void hitWall(Entity ent) {
		flip();
	}

	
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier) {
		// Health is checked after the superclass applies the damage; this path pauses walking for
		// 0.25 s without the hurt animation or HP bar.
		super.attackedByHero(hero, damageMultiplier);
		if (health > 0) {
			waitTime=.25f;
		} 
		
		else die();
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);		
		if (health > 0) {
			waitTime = .75f;
            justAttackedTime =.10f;
            showHpTime=3f;
            knockback (attack.getCashRange());
			// Not forced, so a melee animation already playing keeps running and the hurt state is
			// dropped.
			chState(ATTACKED);
		}
	    else die();	
	}
    
    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = .75f;
            justAttackedTime =.10f;
            showHpTime=3f;
            knockback (bullet.getCashRange());
            chState(ATTACKED);
        }
        else die();
    }

    public void knockback (int range) {

    }

	
	public void touchHero(Hero hero) {

	}
	
	public void checkIfSeeHero() {
		float distX = hero.getX() - getX();
		
		// A hero at the same x, or rangeX or farther away, leaves the facing unchanged.
		if (hero.getX() > getX() && distX < rangeX && distX > 0) {
			isMoveRight = true;
			setScaleX(-1);
		}
		
		else if (hero.getX()< getX() && distX > -rangeX && distX < 0) {
			isMoveRight = false;
			setScaleX(1);
		}
	}
	
	/**
	 * Inclusive on both sides and ignores y: a hero 150 units away counts, one at 151 does not.
	 */
	private  boolean checkRangeAttack() {
		float space = hero.getX() - getX();				
		return (space<=range && space >= -range);
	}
	
	@Override
	protected void die () 
	{
		super.die();

		// Forced so it overrides any locked attack or hurt animation; the enemy is then launched
		// opposite its facing at 1000 horizontally and 750 vertically.
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		if (isMoveRight) this.setVX(-1000);
		else this.setVX(1000);		
		this.setVY(750);
		
	}
	
    private float getHealthRate() {
        // Ratio of current to full health, e.g. 25 of 50 gives 0.5.
        return health/fullHealth;
    }
	
	
	protected void chState (int newstate)
	{
		chState(newstate, false);
	}
	
	protected void chState (int newstate,boolean forced)
    {
        // Repeating the current state is ignored, so looping animations are not restarted every
        // frame.
        if (state != newstate) {
            if (waitingOnComplete) {
            	if (!forced) return;
            	else waitingOnComplete = false;
            }
            
            int oldState = state;
            state = newstate;
            switch (state) {
	            case IDE :
	                clip.playFrames(ideFrames,true);
	                break;
	            case WALK  :
	            	clip.playFrames(walkFrames,true);
	                break; 	                
	            case JUMP :
	                clip.singleFrame (jumpFrame);
	                break;	                
	            case GUARD :
	                clip.singleFrame(guardFrame);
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
	            case ATTACKED :
	                clip.playFrames(attackedFrames,false);
	                waitingOnComplete = true;
	                break;
	            case DIE :
	                clip.playFrames(dieFrames,false);
	                break;
	            // Unknown state numbers restore the previous state and leave the clip as it was.
	            default : state = oldState;                                                
	        }          
        }
    }		

}
