package com.melvevio.games.superplatformer.tracker;

/**
 * Receives the game's screen and event ids (shared/PLAN.md, Tracker ids).
 */
public interface GameTracker {

	void trackScreen(int id);

	void trackEvent(int id);
}
