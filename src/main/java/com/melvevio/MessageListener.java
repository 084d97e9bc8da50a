package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Receives the code of each MessageEvent with the actor that fired it.
 */
public abstract class MessageListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		// Any other event is left unhandled, returning false.
		if (!(event instanceof MessageEvent)) return false;
		// The target is the actor that fired the event.
		receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
		return true;
	}

	protected abstract void receivedMessage(int message, Actor actor);
}
