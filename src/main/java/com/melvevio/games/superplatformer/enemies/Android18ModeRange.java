/*
 * Drives a flying ranged enemy that bobs up and down, moves at 500 in its facing direction until
 * the hero is within 420 units horizontally, then idles and on a random timer fires a pink bullet
 * after a 0.2 s wind-up. Damage handling matches the melee variant, except that hits from attack
 * objects and bullets also push it back against its facing. Its animation states go through the
 * same locking chState, where attack and hurt animations block unforced changes until the clip
 * completes.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android18ModeRange extends Enemy
{
	protected Clip clip;

	private  static final int ATTACKED    =  3;
	private  static final int DIE    =  5;

    private static final int GUARD = 4;

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;

	private static final int RANGE_ATTACK = 10;

    protected float speed = 500f;
    protected int state = -1;

    protected int[] walkFrames = {3,3};
    protected int[] rangeAttackFrames = {16,17,18,19,19};
	
    protected int[] attackedFrames = {5,5,6,6};
    protected int[] ideFrames = {0,0,1,1,2,2,1,0};

    
    protected int[] dieFrames = {5,6,7,7,7,7,23};
    protected int jumpFrame = 3;
    protected int guardFrame = 0;
    protected boolean waitingOnComplete;

    private float damageX,damageY;
    
    /**
     * Stun timer set by hits; movement resumes only once it is zero or below.
     */
    private float waitTime;
    private float showHpTime;
    /**
     * Wind-up countdown; crossing zero in update plays the sound and spawns the bullet prepared by
     * attackHero.
     */
    private float attackDelays;
	private float nextAttackTime = .25f;
    
    public Android18ModeRange () {
	    fullHealth = 15;
	    health = 15;
	    sp = 1f;
	    range = 420f;
	    def = 0f;
	    defRange = 0f;
	    exp = 5;    
	    noGravity = true;
	    noLandCollision = true;

	    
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
	    		waitingOnComplete = false;
	    	}
	    });
    }
	
	// damage할 때 필요한 정보들을..
	public void attackHero() {	        
		damage = 15;
		damageSpeed = 500f;
		damageTime = 5f;
		damageRadius = 40f;
		damageSpin = 0f;
		damageGravity = true;
		damageX = getX();
        damageY = getY();

		attackImage = "eatk_bullet_pink";
		attackSound = "eatk_finger";
        attackExpImage = 3;
        
        // Forced so firing can interrupt a hurt animation.
        chState (RANGE_ATTACK,true);
        
        attackDelays = .2f;
	}
	
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	public void update(float delta) {
		
		if (!hasDied ) {
			// Runs before the range checks every frame while alive, so vertical bobbing continues
			// while it moves, idles or is stunned.
			fly (delta);
			
			if (!checkRangeAttack()) {
				if (waitTime<=0) {

					chState (WALK);
					// Reset every frame while moving, so a shot comes at least 0.25 s after the
					// hero enters range.
					nextAttackTime = .25f;
					
					if (isMoveRight) {
						setScaleX(-1); 
						setVX(speed); 
					}
					else {
						setScaleX(1);
						setVX(-speed);
					}
				}				
			}
			else {				
				// Unlike the melee variant there is no grounded check, and it idles as soon as the
				// hero is in range.
				chState (IDE);
			}
			
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {
					// The timer is rescheduled whether or not a shot fires.
					if (checkRangeAttack() && attackDelays <= 0) attackHero();

                    // After a shot attackDelays is 0.2, so a random 0.3 gives 0.6 + 0.5 + 0.2 =
                    // 1.3 s; the gap ranges from 0.7 up to 2.7 s.
                    nextAttackTime = (float)(Math.random() * 2 + .5 + attackDelays);

				}
			}
			            

			if (attackDelays > 0) {
				attackDelays -= delta;				
				if (attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
		            level.enemysAttack(isMoveRight, damageX, damageY,attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,damageGravity,attackExpImage,damageSpin);			
				}
			}
			
			if (showHpTime > 0) {
				showHpTime -= delta;
				level.enemysShowHp (this.getHealthRate(), this.getX(), this.getTop() + 40);
				if (showHpTime <= 0) level.enemysHideHp();
			}                           

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }
            
			if (waitTime > 0) {
				waitTime -= delta;
			}			
		}
		
	    super.update (delta);
	}
	
	
	@Override
	public void onSkipUpdate() {
		if (!dieRemove()) {
			// Unless dieRemove() returns true, the enemy is placed at x 1000 when moving right,
			// 2200 otherwise.
			if (isMoveRight) this. setX(1000f);
			else this.setX(2200f);		
		}		
	}
	
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier) {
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
        // Pushes against the facing with the given magnitude; for example, range 300 while facing
        // right sets vx to -300. The walking branch in update overwrites vx once the stun ends.
        if (isMoveRight) this.setVX(-range);
        else this.setVX(range);
    }
	
	public void touchHero(Hero hero) {
		       
	}
	
	public void checkIfSeeHero() {
		// The difference is negative for any hero below the enemy's bottom, so the vertical check
		// only rejects heroes at least rangeY above it.
		if (hero.getY() - this.getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			}
			
			else if (hero.getX()< getX() && distX > -rangeX && distX < 0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
	// 날아다니는거!
	private void fly (float delta) {
		// flyDelays swings between 0.2 and 1.0 at real-time speed, so starting from 1.0 and
		// falling, the enemy sinks for 0.8 s at vy -20, then rises for 0.8 s.
		if (flyUp) {
			flyDelays += delta;
			setVY(20);
			if (flyDelays > 1f) {
				flyDelays = 1f;
				flyUp = false;
			}
		}
		else {
			flyDelays -= delta;
			setVY(-20);
			if (flyDelays < .2f) {
				flyDelays = .2f;
				flyUp = true;
			}
		}				
	}
	
	private float flyDelays = 1f;
	private boolean flyUp;
	
	private  boolean checkRangeAttack() {
		float space = hero.getX() - getX();				
		return (space<=range && space >= -range);
	}
	
	@Override
	protected void die () 
	{
		super.die();

		// Forced so it overrides any locked animation; the launch here is 3000 horizontally,
		// stronger than the melee variant's.
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		if (isMoveRight) this.setVX(-3000);
		else this.setVX(3000);		
		this.setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
	}
	
    private float getHealthRate() {
        // Share of full health passed to the HP bar drawn in update.
        return health/fullHealth;
    }
	
	
	protected void chState (int newstate)
	{
		chState(newstate, false);
	}
	
	protected void chState (int newstate,boolean forced)
    {
        // Same-state requests are ignored; attack and hurt animations lock out unforced changes
        // until onComplete, and unknown ids restore the previous state.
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
	            case RANGE_ATTACK:
	            	clip.playFrames(rangeAttackFrames,false);
	            	waitingOnComplete = true;
	            	break;
	            case ATTACKED :
	                clip.playFrames(attackedFrames,false);
	                waitingOnComplete = true;
	                break;
	            case DIE :
	                clip.playFrames(dieFrames,false);
	                break;
	            default : state = oldState;                                                
	        }          
        }
    }		

}
