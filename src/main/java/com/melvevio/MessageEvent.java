package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Event carrying one message code; an actor fires it to the listeners added on that actor.
 */
public class MessageEvent extends Event {

	private final int message;

	public MessageEvent(int message) {
		this.message = message;
		// Not bubbled: only listeners added on the firing actor itself get it.
		setBubbles(false);
	}

	public int getMessage() {
		return message;
	}
}
