/*
 * A static decorative entity with no gravity or collision, sized by the caller and drawn with the
 * atlas region it names.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

public class Floor extends Entity{

	public Floor(float width, float height, String image) {

		noGravity = true;
		noCollision = true;

		setSize(width, height);

		Image img = new Image(SuperPlatformer.atlas.findRegion(image));
		setImage(img);
	}
}
