/*
 * A floating pickup with a looping animation that carries the time and speed values given to its
 * constructor for whoever reads them. setFloating lets gravity be turned back on.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Boot extends Entity {

	private int time = 10;
	private int speed = 1000;
	private Clip clip;
	
	public Boot(int times, int speeds) {
		time = times;
		speed = speeds;
		
		noGravity = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("boot"),60,60);

		setRadius(25);
		clip.setFPS(6);
		setClip(clip);
		clip.playFrames(new int[] {0,1,2,3,4,5,4,3,2,1,0}, true);
	}
	
	public int getSpeed() {
		return speed;
	}
	
	public int getTime() {
		return time;
	}
	
	public void setFloating(boolean floating) {
		noGravity = floating;
	}
	
}
