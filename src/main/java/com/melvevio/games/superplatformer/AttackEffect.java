/*
 * A floating, non-colliding range-attack animation. The constructor starts a default clip,
 * setEffect replaces it by code, and setTime arms a countdown after which the entity fires REMOVE.
 * If setTime is never called, the timer never fires.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class AttackEffect extends Entity {

	public static final int REMOVE = 1;
	
	private float time;
	
	public AttackEffect () {
		
		Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range") ,1000,200);
		clip.setFPS(12);
		setClip(clip);
	
		clip.playFrames(new int[] {0,1,2,3,4,3,4,3,4,5}, false);
		setRadius(50);
		
		noGravity = true;
		noCollision = true;
		noLandCollision = true;
		
		edgeUpdateLimRatio = 0.10f;
		restitution = 0f;
		airFriction=0;
		
		friction = 0;	
	}
	
	public void setEffect(int effect) {
		// Codes 1 to 3 load a new clip; any other code only clears the current one.
		setClip(null);
		if (effect == 1)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range") ,1000,200);
			clip.setFPS(12);
			setClip(clip);
		
			clip.playFrames(new int[] {0,1,2,3,3,3,4,3,4,3,4,5}, false);
		} else if (effect == 2)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range2") ,1000,200);
			clip.setFPS(12);
			setClip(clip);
		
			clip.playFrames(new int[] {0,1,2,3,3,3,4,3,4,3,4,5}, false);
		} else if (effect == 3)
		{
			Clip clip = new Clip (SuperPlatformer.atlas.findRegion("attack_range3") ,1000,300);
			clip.setFPS(12);
			setClip(clip);
		
			clip.playFrames(new int[] {0,1,2,3,2,3,2,3,2,3,2,3,2,3,2,3,2,3,2,3,2,3}, false);
		} 
		
	}
	
	public void setTime(float playTime) {
		time = playTime;
	}
	
	@Override
	public void update(float delta) {
	
		// Once time drops to zero or below, the check stops, so REMOVE is fired a single time.
		if ( time > 0 ) {
			time -= delta;
			if ( time <= 0) fire(new MessageEvent(REMOVE));
		}
		
		super.update(delta);
	}
	
}
