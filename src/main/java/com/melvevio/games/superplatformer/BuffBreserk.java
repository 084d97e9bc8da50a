/*
 * A floating buff pickup with a looping bob animation. Each update drives it horizontally at 200
 * toward the side that checkIfSeeHero last chose; until that is called, it moves left. Its frames
 * are 44 by 28 pixels, from 220/5 and 140/5.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class BuffBreserk extends Entity {

	public static final int REMOVE = 1;
	private Clip clip;
	private int speed = 200;
	private boolean isMoveRight;
	
	public BuffBreserk()
	{
		clip = new Clip (SuperPlatformer.atlas.findRegion("item_Buff") ,220/5,140/5);
		clip.setFPS(6);
		int[] frames = {0,1,2,3,2,1,0};
		clip.playFrames(frames, true);
		setClip(clip);
		setRadius(25);
		noGravity = true;
		restitution = 0.85f;
	}
	
	public void setFloating(boolean floating) {
		noGravity = floating;
	}
	
	@Override
	public void update(float delta) {
		// The velocity is set after the base update, so the new speed takes effect on the next
		// step.
		super.update(delta);
		
		if ( isMoveRight ) 
		{
			setVX(speed);
		} else 
		{
			setVX(-speed);
		}	
	}
	
	public void checkIfSeeHero( Hero hero ) {
		
		// When the x positions are equal, the previous direction is kept.
		if ( hero.getX() > getX() ) 
		{
			isMoveRight = true;
		} else 
			if ( hero.getX() < getX() )
		{
				isMoveRight = false;
		}
	}
}
