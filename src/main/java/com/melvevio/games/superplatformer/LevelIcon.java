package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The level's icon on Home, sized to its image.
 */
public class LevelIcon extends Group {

	public LevelIcon() {
		Image icon = new Image(SuperPlatformer.atlas.findRegion("level_icon"));
		addActor(icon);
		// A Group starts at size zero; taking the image's size lets touches and layout find it.
		setSize(icon.getWidth(), icon.getHeight());
	}
}
