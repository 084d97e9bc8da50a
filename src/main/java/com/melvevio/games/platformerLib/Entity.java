package com.melvevio.games.platformerLib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.games.Clip;

/**
 * A thing of the platformer world. Its x, y are its centre: its clip or image is drawn centred on
 * them.
 */
public class Entity extends Group {

	private Actor skin;

	/** Shows the clip centred on the entity; null clears it. */
	public void setClip(Clip clip) {
		setSkin(clip);
	}

	private void setSkin(Actor actor) {
		if (skin != null) skin.remove();
		skin = actor;
		if (actor != null) {
			actor.setPosition(-actor.getWidth() / 2, -actor.getHeight() / 2);
			addActor(actor);
		}
	}
}
