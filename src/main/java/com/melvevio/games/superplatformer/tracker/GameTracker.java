package com.melvevio.games.superplatformer.tracker;

/**
 * Receives the ids of the screens and events that SuperPlatformer sends as it opens each screen.
 */
public interface GameTracker {

	/**
	 * Called on each screen switch, and on pause and resume with fixed ids.
	 */
	void trackScreen(int id);

	/**
	 * Only the id is passed.
	 */
	void trackEvent(int id);
}
