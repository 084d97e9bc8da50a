package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;

/**
 * A drifting pickup worth 10 money; it moves like a potion stock.
 */
public class Coin extends PotionStock {

	public Coin() {
		// The amount Level adds to the money on pickup.
		super(10);
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("item_Coin"), 50, 50);
		clip.setFPS(6);
		clip.playFrames(0, 3, true);
		setClip(clip);
	}
}
