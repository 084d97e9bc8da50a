/*
 * Runs a flying boss enemy that hovers, walks toward the hero, and switches between close melee
 * strikes and a slow long-range projectile. Between attacks it sometimes dashes back or warps
 * between fixed X positions. Each update advances independent countdowns: nextAttackTime decides
 * when attackHero stages an attack, attackDelays releases it to the level, and dashDelays and
 * warpDelays defer the repositioning that afterAttack may schedule. Animations go through chState,
 * which blocks non-forced changes while a one-shot clip plays, until the clip listener clears
 * waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Android20ModeFull extends Enemy {
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int WARP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;
	private static final int RANGE_ATTACK = 14;
	private static final int MELEE_ATTACK2 = 11;

	protected float speed = 350;
	/**
	 * Starts at -1, which matches no state code, so the first chState call always passes the
	 * same-state check.
	 */
	protected int state = -1;
	
	public Android20ModeFull() {
		
		fullHealth = 350;
		health = fullHealth;
		
		sp = 1;
		range = 450;
		def = 2;
		defRange = 1;
		exp = 5;
		
		auraHilite = new Image(SuperPlatformer.atlas.findRegion("effect_damage"));
		setImage(auraHilite);
		
		noGravity = true;
		noLandCollision = true;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emAndroid20"), 250, 250);
		
		setSize(50, 100);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener(){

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
	 * Fills the shared damage fields and sets attackDelays; the attack reaches the level only when
	 * update counts attackDelays down to zero.
	 */
	public void attackHero() {
		
		// Within 200 units on either side, a short melee hitbox (0.25 s, radius 30) with two
		// equally likely variants, dealing 10 or 15 damage.
		if( checkRangeAttack(200) ) {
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
			
			if( Math.random()*100 >= 50 ) {
				chState(MELEE_ATTACK, true);
				damage = 10;
			}else {
				chState(MELEE_ATTACK2, true);
				damage = 15;
			}
			
			attackDelays = 0.15f;
		}else {
			damage = 20;
			damageSpeed = 300;
			damageTime = 5;
			damageRadius = 70;
			damageSpin = 0;
			damageGravity = true;
			damageX = getX();
			damageY = getY();
			attackImage = "eatk_dark";
			attackSound = "eatk_finger";
			attackExpImage = 3;
			chState(RANGE_ATTACK, true);
			attackDelays = 0.2f;
		}
		
	}
	
	/**
	 * Runs once per released attack; if no dash or warp is pending, it may schedule one 0.5 s
	 * later: a dash at 30% when the hero is within 200, otherwise a warp at 50%.
	 */
	public void afterAttack() {
		
		if( dashDelays > 0 || warpDelays > 0 ){
			
		}else {
			if( checkRangeAttack(200) ) {
				if( Math.random() *100 <= 30 ) 	dashDelays = 0.5f;
			}else {
				if( Math.random() *100 <= 50 ) 	warpDelays = 0.5f;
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
		
		if( hasDied == false) {
			
			fly(delta);
			
			// Outside range the enemy walks in its facing direction, unless waitTime, a dash or a
			// pending warp holds it.
			if ( !checkRangeAttack() ) {
				if( waitTime <= 0  &&  dashTime <= 0 && warpDelays <= 0) {
					
					chState(Android20ModeFull.WALK);
					// Reset on every walking frame, so it never runs out while walking; the first
					// attack comes 0.25 s after walking stops.
					nextAttackTime = 0.25f;
					
					if( isMoveRight ) {
						setScaleX(-1);
						setVX(speed);
					}else {
						setScaleX(1);
						setVX( -speed);
					}
					
				}
				
			}else {
				
				if( dashTime <= 0 ) chState(Android20ModeFull.IDE);
				
			}
		
		
			if ( nextAttackTime > 0 ) {
				
				nextAttackTime -= delta;
				
				if( nextAttackTime <= 0) {
					// The timer is rescheduled even when no attack fires; attackDelays is read
					// after attackHero, so a melee pick gives 1.15 to 3.15 s and a ranged pick 1.2
					// to 3.2 s.
					if ( checkRangeAttack()  &&  attackDelays <= 0 ) {
						attackHero();
					}
					
					nextAttackTime = (float)(1 + 2*Math.random() + attackDelays );
					
				}
			}
			
			if( attackDelays > 0 ) {
					
				attackDelays -= delta;
				
				if( attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					
					level.enemysAttack(isMoveRight, 
							damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime,
							damageGravity, attackExpImage, damageSpin);
					afterAttack();
				}
			}
			
			if( warpDelays > 0) {
				warpDelays -= delta;
				if( warpDelays <= 0) {
					warp();
					randomRange();
					checkIfSeeHero();
				}
			}
			
			if( dashDelays > 0) {
				dashDelays -= delta;
				// A dash lasts 0.7 s; while the hero is within 450, the enemy moves against its
				// facing at 1.75 × 350 = 612.5, and range is rerolled when the dash ends.
				if( dashDelays <= 0) {
					dashTime = 0.7f;
				}
			}
			
			if ( dashTime > 0 ) {
				dashTime -= delta;
				
				chState(Android20ModeFull.WALK, true);
				
				if( checkRangeAttack(450) ) moveBack(1.75f);
				
				if( dashTime <= 0) {
					randomRange();
				}
			}
			
			
			if ( showHpTime > 0 ) {
				showHpTime -= delta;
				
				level.enemysShowHp(getHealthRate(), getX(), getTop() + 40);
				
				if( showHpTime <= 0) {
					level.enemysHideHp();
				}
			}
			
			if ( justAttackedTime > 0 ) justAttackedTime -= delta;
			
			if ( waitTime > 0 ) waitTime -= delta;
			
			auraHilite.setColor(1, 1, 1, getAlpha(delta, 0.8f, 0.2f, 1) );
			
		}
		
		super.update(delta);
	}
	
	@Override
	public void onSkipUpdate() {
		
		// attackDelays is zeroed first because warp does nothing while an attack is staged.
		if( dieRemove() == false ) {
			
			attackDelays = 0;
			
			warp();
			randomRange();
			checkIfSeeHero();
		}
		
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if( health > 0) {
			waitTime = 0.25f;
		}else {
			die();
		}
		
	}
	@Override
	public void attackedBy(Attack attack) {
		
		super.attackedBy(attack);
		
		// The ATTACKED request is not forced, so it is ignored while an attack or warp clip is
		// still playing.
		if( health > 0 ) {

			waitTime = 0.75f;
				
			justAttackedTime = 0.1f;
			showHpTime = 3;
			
			knockback(attack.getCashRange());
			
			chState( Android20ModeFull.ATTACKED );
			
		}else {
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		
		super.attackedBy(bullet);
		
		if( health > 0 ) {
		
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			showHpTime = 3;
			
			knockback(bullet.getCashRange());
			
			chState(Android20ModeFull.ATTACKED);
		}else {
			die();
		}
	}
	
	/**
	 * Pushes opposite to the facing direction; for example, range 200 while facing right gives
	 * setVX(-200).
	 */
	public void knockback(int range) {
		if( isMoveRight ) setVX( -range );
		else setVX(range);
	}
	
	public void touchHero(Hero hero) {
	}
	
	/**
	 * Turns only when the hero is strictly within rangeX; otherwise facing stays as it is.
	 */
	public void checkIfSeeHero() {
		
		float distX = hero.getX() - getX();
		if(  hero.getX() > getX()  &&  distX < rangeX  && distX > 0  ) {
			
			isMoveRight = true;
			setScaleX(-1);
			
		}else if ( hero.getX() < getX()  &&  distX > -rangeX && distX < 0 ) {
			
			isMoveRight = false;
			setScaleX(1);
		}
		
	}
	
	/**
	 * flyDelays rises while moving up at 20 and falls while moving down at -20, flipping at 1 and
	 * at 0.2, so each half-swing lasts about 0.8 s; it starts at 1 with flyUp false, so the enemy
	 * first moves down.
	 */
	private void fly(float delta) {
		
		if( flyUp ) {
			
			flyDelays += delta;
			
			setVY(20);
			
			if( flyDelays > 1 ) {
				flyDelays = 1;
				flyUp = false;
			}
			
		}else {
			
			flyDelays -= delta;
			
			setVY(-20);
			
			if( flyDelays < 0.2f ) {
				flyDelays = 0.2f;
				flyUp = true;
			}
			
		}
	}
	
	private void moveBack(float Xspeed) {
		
		if( isMoveRight ) {
			setScaleX(-1);
			setVX( -speed * Xspeed);
		}else {
			setScaleX(1);
			setVX(speed * Xspeed);
		}
		
	}
	
	/**
	 * Skipped while an attack is staged. Otherwise it jumps to 2050 or 1850 when facing right, and
	 * to 1150 or 1350 when facing left; the second pair sets range to 150, though both callers
	 * reroll range right after.
	 */
	private void warp() {
		
		if( attackDelays > 0 ) {
			
		}else {
			
			chState( WARP, true );
			SuperPlatformer.media.playSound("eatk_warp");
			
			waitTime = 0.4f;
			
			if( Math.random() *100 >= 50  ) {
				
				if( isMoveRight ) setX(2050);
				else setX(1150);
				
			}else {
				
				if( isMoveRight ) setX(1850);
				else setX(1350);
				
				range = 150;
			}
			
			if( Math.random() *100 <= 25  ) nextAttackTime = 0.1f;
			
		}
		
		
	}
	
	/**
	 * Uses the range field, unlike the overload below, whose parameter shadows it.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		return space <= range && space >= -range; 
	}
	
	private boolean checkRangeAttack(int range) {
		return getRangeAttack() <= range && getRangeAttack() >= -range; 
	}
	
	private float getRangeAttack() {
		return hero.getX() - getX();
	}
	
	/**
	 * Picks 150 or 480 with equal chance, but forces 150 when the hero is within 400, so attacks
	 * then fire only inside the 200 melee band of attackHero.
	 */
	private void randomRange(){
		if( Math.random() *100 >= 50 ) range = 150;
		else range = 480;
		
		if( checkRangeAttack(400) ) range = 150;
	}
	
	/**
	 * Forces DIE past any playing clip, then flings the enemy up at 750 and against its facing at
	 * 3000.
	 */
	@Override
	protected void die() {
		super.die();
		
		chState(DIE, true);
		level.enemysHideHp();
		level.enemysExplosion(this);
			
		if (isMoveRight) setVX(-3000);
		else setVX(3000);
		
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	
	private float getHealthRate() {
		return health / fullHealth;
	}
	
	
	/**
	 * Frame indices into the emAndroid20 clip at 12 fps; repeated entries hold a frame, so
	 * ideFrames lasts 8 ticks, about 0.67 s.
	 */
	protected int ideFrames[] = new int[]{0,0,1,1,2,2,1,0};
	protected int walkFrames[] = new int[]{3,3};
	protected int warpFrames[] = new int[]{22,22};
	
	protected int dieFrames[] = new int[]{5,6,7,7,7,7,23};
	
	protected int  attackedFrames[] = new int[]{5,5,6,6};
	
	protected int  meleeAttackFrames[] = new int[]{8,9,10,11};
	protected int  meleeAttackFrames2[] = new int[]{12,13,14,15};
	
	protected int  rangeAttackFrames[] = new int[]{16,17,18,19,19};
	
	protected int guardFrame = 0;
	
	private Image auraHilite;
	
	protected Clip clip;
	
	protected boolean waitingOnComplete;
	private float flyDelays = 1f;
	private boolean flyUp;
	private float waitTime;
	
	private float nextAttackTime = 0.25f;
	private float attackDelays;
	private float dashTime;
	private float dashDelays;
	private float warpDelays;
	private float damageX;
	private float damageY;
	private float showHpTime;
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	/**
	 * Repeating the current state returns early, so looping clips are not restarted every frame;
	 * an unknown code restores the previous state without touching the clip.
	 */
	protected void chState(int newstate,boolean forced) {
		
		if (state == newstate) return;
		
		if(waitingOnComplete){
			if(!forced) return;
			else waitingOnComplete = false;
		}
		
		int oldState = state;
		state = newstate;
		
		switch( state )
		{
		case IDE :
			clip.playFrames(ideFrames, true);
			break;
		case WALK :
			clip.playFrames(walkFrames, true);
			break;
		case MELEE_ATTACK :
			clip.playFrames(meleeAttackFrames, false);
			waitingOnComplete = true;
			break;
		case MELEE_ATTACK2 :
			clip.playFrames(meleeAttackFrames2, false);
			waitingOnComplete = true;
			break;
		case RANGE_ATTACK :
			clip.playFrames(rangeAttackFrames, false);
			waitingOnComplete = true;
			break;
		case ATTACKED :
			clip.playFrames(attackedFrames, false);
			waitingOnComplete = true;
			break;
		case WARP :
			clip.playFrames(warpFrames, false);
			waitingOnComplete = true;
			break;
			
		case GUARD:
			clip.singleFrame(guardFrame);
			break;
		case DIE :
			clip.playFrames(dieFrames, false);
			break;
		default :
			state = oldState;
		}
		
	}

}
