package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;

/**
 * A drifting pickup that adds power balls to the stock; it moves like a potion stock.
 */
public class BulletStock extends PotionStock {

	public BulletStock(int amount) {
		super(amount);
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("item_BulletStock"), 50, 50);
		clip.setFPS(6);
		// Loops frames 0 to 3 of the 50x50 cells at 6 a second.
		clip.playFrames(0, 3, true);
		setClip(clip);
	}
}
