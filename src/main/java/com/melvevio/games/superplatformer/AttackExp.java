/*
 * A one-shot hit or explosion animation that fires COMPELTED when its clip completes. Each effect
 * method replaces the clip, attaches its own completion listener and sets frameEnd. start then
 * plays frames from 0 to frameEnd, so an effect method should come before start. The constructor's
 * clip is never played until start.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class AttackExp extends Entity {
	
	public static final int COMPELTED = 1;
	
	private Clip clip;
	/**
	 * Last frame passed to start; it stays 0 until an effect method sets it.
	 */
	private int frameEnd;
	
	public AttackExp() {
		noGravity = true;
		noCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp"), 100, 100 );
		clip.setFPS(12);
		setClip(clip);
		// Only this clip carries this listener; each replacement clip gets its own listener below.
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
			}
		} );
	}
	
	public void effectRandom() {
		setClip(null);
		// Math.random is below 1, so the index is 0, 1 or 2; for example 0.7 * 3 = 2.1 gives 2.
		int index =(int)((float)Math.random()*3);
		
		if ( index == 0 ) 
		{
			clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp"), 100, 100 );
		} else if ( index == 1 )
		{
			clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp2"), 100, 100 );
		} else if ( index == 2 )
		{
			clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp3"), 100, 100 );
		}
		
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
			}
		});
		setClip(clip);
		frameEnd = 2;
	}
	
	public void effectCritical() {
		setClip(null);
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp_critical"), 300, 300 );
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
			}
		});
		setClip(clip);
		frameEnd = 4;
	}
	
	public void effectDie() {
		setClip(null);
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp_die"), 300, 300 );
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {
				
			}

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
			}
		});
		setClip(clip);
		frameEnd = 4;
	}
	
	public void setFlip(boolean moveRight) {
		
		if ( moveRight )
		{
			// setScale resets both axes, undoing an earlier horizontal flip.
			setScale(1);
		}
		else
		{
			// Mirrors horizontally only, so the explosion stays upright.
			setScaleX(-1);	
		}
	
	}
	
	public void start() {
		clip.playFrames(0, frameEnd, false);
		
	}
	
}
