/*
 * A short explosion effect with no gravity or collision. setStyle picks one of three atlas
 * animations and adds a listener that fires a COMPELTED MessageEvent when the clip completes, and
 * start then plays it. setStyle must run before start, because clip is only assigned there.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttackExp extends Entity{

	public static final int COMPELTED = 1;
	private Clip clip;
	
	public EnemyAttackExp() {
		noGravity = true;
		noCollision = true;
	}
	
	public void setStyle(int style) {

		if (style == 1) {

			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp"), 200, 200);
			setClip(clip);
			
			clip.addListener(new Clip.ClipListener() {

				@Override
				public void onFrame(int num) {}

				@Override
				public void onComplete() {
					fire(new MessageEvent(COMPELTED)); 
				}

			});
		}
		else if (style == 2) {

			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp2"), 150, 150);
			setClip(clip);
			
			clip.addListener(new Clip.ClipListener() {

				@Override
				public void onFrame(int num) {}

				@Override
				public void onComplete() {
					fire(new MessageEvent(COMPELTED)); 
				}

			});
		}
		else if (style == 3) {

			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp3"), 80, 80);
			setClip(clip);
			
			clip.addListener(new Clip.ClipListener() {

				@Override
				public void onFrame(int num) {}

				@Override
				public void onComplete() {
					fire(new MessageEvent(COMPELTED)); 
				}

			});
		}
		else {
			// Any style other than 1, 2 or 3 uses the same region and size as style 1.
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp"), 200, 200);
			setClip(clip);
			clip.addListener(new Clip.ClipListener() {

				@Override
				public void onFrame(int num) {}

				@Override
				public void onComplete() {
					fire(new MessageEvent(COMPELTED)); 
				}

			});
		}
		
	}
	
	public void start() {
		clip.setFPS(18);
		// Plays frames 0 to 5 at 18 FPS; the listener added in setStyle reports completion.
		clip.playFrames(0, 5, false);
	}
}
