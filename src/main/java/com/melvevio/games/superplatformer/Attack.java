/*
 * An attack hitbox entity. The constructor gives it a placeholder image, no gravity and no
 * collision. One of the on* methods then loads the damage, cash range, lifetime, multi-hit flag
 * and radius for one attack type, a launch method sets its velocity and facing, and setEffect
 * swaps its visual. Each on* method overwrites damage and the critical flag, so doubleDamage,
 * bonusDamage and criticalDamage only hold if called after it. The attack removes itself by firing
 * REMOVE on wall or land hits, and REMOVE_NO_EXP when its lifetime ends or its update is skipped.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Attack extends Entity {

	public static final int REMOVE = 1;
	public static final int REMOVE_NO_EXP = 2;
	/**
	 * Read only by launchDown and by launchUnti as the downward speed; launch and launchSpeed
	 * ignore it.
	 */
	private float speed = 750;
	private float damage = 5;
	private int cashRange = 750;
	private int radius = 50;
	
	/**
	 * Seconds left before REMOVE_NO_EXP fires; at 0 or below the countdown in update is off.
	 */
	private float time;
	private boolean moveRight;
	private boolean multiAttack;
	private boolean criticalAttack;

	public Attack () {
		Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		setRadius(radius);
		
		// Collision stays off until an on* method turns it on.
		noGravity = true;
		noCollision = true;
		noLandCollision = true;
		
		maxSpeedX = 1500;
	
		edgeUpdateLimRatio = 0.10f;
		restitution = 0f;
		airFriction=0;
		
		friction = 0;	
	}
	
	/**
	 * Always uses 750 horizontally and flips the sprite through the sign of scaleX; the direction
	 * is kept for isMoveRight.
	 */
	public void launch(boolean toRight) {
		moveRight = toRight;
		setV(0,0);
		if (toRight)
		{ 
			setScaleX(1);
			setVX(750);
		}
		else 
		{ 
			setScaleX(-1);
			setVX(-750);
		}
	}
	
	/**
	 * A negative speed makes the attack travel opposite to the way the sprite faces.
	 */
	public void launchSpeed(boolean toRight, float speeds) {
		moveRight = toRight;
		setV(0,0);
		if (toRight)
		{ 
			setScaleX(1);
			setVX(speeds);
		}
		else 
		{ 
			setScaleX(-1);
			setVX(-speeds);
		}
	}
	
	/**
	 * Stores the speed in the field, so a later launchUnti falls at this rate; moveRight is left
	 * unchanged.
	 */
	public void launchDown(float speeds) {
		setV(0,0);
		speed = speeds;
		setScaleX(1);
		setVY(-speed);
	}
	/**
	 * Moves diagonally down and tilts 20 degrees toward the travel side; moveRight is not updated.
	 */
	public void launchUnti(boolean toRight, float speeds) {
		
		setV(0,0);
		if (toRight)
		{ 
			setScaleX(1);
			setVX(speeds);
			setRotation(20);
		} 
		else 
		{
			setScaleX(-1);
			setVX(-speeds);
			setRotation(-20);
		}
		setVY(-speed);
	}
	
	//Tipe Attack
	public void onAttack() {
		// With a str stat of 10, damage is 15. This short 0.13 s hit is the only type, besides
		// onUnti2 and onBreserk, that also collides with land.
		damage = SuperPlatformer.data.getHeroStat("str") + 5;
		cashRange = 0;
		time = 0.13f;
		multiAttack = false;
		noCollision = false;
		noLandCollision = false;
		criticalAttack = false;
		setRadius(40);	
	}
	public void onRange() {
		// Example: str 10 with skill 1 at level 2 gives 10 + 15 + 30 = 55 damage, over a 3 s
		// lifetime.
		damage = SuperPlatformer.data.getHeroStat("str") + 15 + 15 * SuperPlatformer.data.getHeroSkill(1);
		cashRange = 500;
		time = 3f;
		multiAttack = true;
		noCollision = false;
		noLandCollision = true;
		criticalAttack = false;
		setRadius(125);	
	}
	public void onMulti() {
		// Example: str 10 with skill 2 at level 3 gives 10 + 30 = 40 damage.
		damage = SuperPlatformer.data.getHeroStat("str")  + (10 * SuperPlatformer.data.getHeroSkill(2));
		cashRange = 50;
		time = 0.5f;
		multiAttack = true;
		noCollision = false;
		noLandCollision = true;
		criticalAttack = false;
		setRadius(180);	
	}
	public void onSpecial() {
		// Same base as onRange, but each skill level adds 10 instead of 15.
		damage = SuperPlatformer.data.getHeroStat("str")  + 15 + (10 * SuperPlatformer.data.getHeroSkill(1));
		cashRange = 1750;
		time = 0.2f;
		multiAttack = true;
		noCollision = false;
		noLandCollision = true;
		criticalAttack = false;
		setRadius(150);	
	}
	public void onUnti() {
		// The skill 4 level is added once, not multiplied: str 10 with level 3 gives 18.
		damage = SuperPlatformer.data.getHeroStat("str")  + 5 + (SuperPlatformer.data.getHeroSkill(4));
		cashRange = 0;
		time = 0.15f;
		multiAttack = false;
		noCollision = false;
		noLandCollision = true;
		criticalAttack = false;
		setRadius(40);	
	}
	
	public void onUnti2() {
		damage = SuperPlatformer.data.getHeroStat("str")  + 5 + (10 * SuperPlatformer.data.getHeroSkill(4));
		cashRange = 50;
		time = 0.3f;
		multiAttack = true;
		noCollision = false;
		noLandCollision = false;
		criticalAttack = false;
		setRadius(60);	
	}
	
	public void onBreserk() {
		damage = SuperPlatformer.data.getHeroStat("str") + 5 ;
		cashRange = 0;
		time = 0.12f;
		multiAttack = false;
		noCollision = false;
		noLandCollision = false;
		criticalAttack = false;
		setRadius(30);	
	}
	
	
	@Override
	public void hitWall(Entity ent) {
		// Walls end the attack with REMOVE, whatever its type.
		fire(new MessageEvent( REMOVE ));
	}
	
	@Override
	public void hitLand(Entity land) {
		// The base land handling runs before the removal message is fired.
		super.hitLand(land);
		fire(new MessageEvent( REMOVE ));
	}
	
	public void doubleDamage() {
		damage *= 2;
	}
	
	public void bonusDamage(float bonus) {
		damage += bonus;
	}
	
	/**
	 * Example: 20 damage with a multiplier of 1.5 gives 30, and the hit is marked critical until
	 * the next on* call.
	 */
	public void criticalDamage(float damageMultiplier) {
		damage *= damageMultiplier;
		criticalAttack = true;
	}

	public void setDamage(int damages) {
		damage = damages;
	}
	
	public float getDamage() {
		return damage;
	}
	
	public void setCashRange(int range) {
		cashRange = range;
	}
	
	public int getCashRange() {
		return cashRange;
	}
	

	public void setEffect(int effect) {
		// Both visuals are cleared first, so any code not handled below leaves the attack with
		// neither a clip nor an image. Only effect 10 loops; the others play once.
		setClip(null);
		setImage(null);
		if ( effect == 1 )
		{
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_effect"), 100, 100 );
			clip.setFPS(15);
			setClip(clip);
			
			clip.playFrames(new int[]{1,2,4}, false);
			
		} else if ( effect == 8 ) 
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range") ,1000,200);
			clip.setFPS(10);
			setClip(clip);
		
			clip.playFrames(new int[] {0,1,2,3,4,5}, false);
		} else if ( effect == 9 ) 
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range2") ,1000,200);
			clip.setFPS(10);
			setClip(clip);
		
			clip.playFrames(new int[] {0,1,2,3,4,3,4,3,4,5}, false);
		} else if (effect == 10)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_multi") ,400,400);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[] {0,1,1,2,2,3,3}, true);
		} else if (effect == 12)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_unti") ,100,100);
			clip.setFPS(16);
			setClip(clip);
			clip.playFrames(new int[] {0,1,2}, false);
		} else if (effect == 13)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_unti") ,120,120);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[] {0,1}, false);
		} else if (effect == 0)
		{
			Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
			setImage(img);
		}
		
	}
	
	public boolean isMoveRight() {
		return moveRight;
	}
	
	public boolean isMultiAttack() {
		return multiAttack;
	}
	public boolean isCriticalAttack() {
		return criticalAttack;
	}
	
	@Override
	public void onSkipUpdate() {
		// A skipped update removes the attack the same way as an expired lifetime.
		fire(new MessageEvent(REMOVE_NO_EXP)); 
	}
	
	@Override
	public void update(float delta) {
		// Fires only once: after time crosses zero, the outer check fails. Example: 0.13 s with
		// steps of 0.1 leaves 0.03, and the next step reaches -0.07 and fires.
		if ( time > 0 ) {
			time -= delta;
			if ( time <= 0) 
			{
				fire(new MessageEvent(REMOVE_NO_EXP)); 
			}
		}
		
		super.update(delta);
	}
	
	
	
	
}
