package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The power ball: a ranged attack of str + 20 that knocks enemies back by its cash range.
 */
public class Bullet extends Attack {

	public Bullet() {
		onRange();
		// str is read from the save when the ball is made: str 5 gives 25.
		setDamage(SuperPlatformer.data.getHeroStat("str") + 20);
		setCashRange(300);
		setRadius(30);
		setImage(new Image(SuperPlatformer.atlas.findRegion("bullet")));
	}
}
