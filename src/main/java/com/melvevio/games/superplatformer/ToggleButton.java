package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;

/**
 * A switch showing its on or off image; a touch flips it and fires MessageEvent 1 when it turns
 * on, 2 when it turns off.
 */
public class ToggleButton extends Group {

	private final Image on, off;
	private boolean isOn;

	public ToggleButton(Image on, Image off) {
		this.on = on;
		this.off = off;
		// Both images stay added; setOn only changes which one is visible.
		addActor(on);
		addActor(off);
		// Sized by the on image alone.
		setSize(on.getWidth(), on.getHeight());
		setOn(false);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The state flips before the event, so code 1 or 2 matches the image now showing.
				setOn(!isOn);
				fire(new MessageEvent(isOn ? 1 : 2));
			}
		});
	}

	/**
	 * This fires no event; only a touch does.
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
		on.setVisible(isOn);
		off.setVisible(!isOn);
	}
}
