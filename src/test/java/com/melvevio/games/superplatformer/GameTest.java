package com.melvevio.games.superplatformer;

import org.junit.After;
import org.junit.Before;

import com.melvevio.games.superplatformer.screens.Home;

/**
 * Starts the real game with fresh saved data before each test and waits for Home; quits after.
 */
public abstract class GameTest {

	protected Headless game;
	protected GameData data;

	@Before
	public void start() throws Exception {
		// A new Headless for each test, so no state carries over between tests.
		game = new Headless();
		game.waitFor(Home.class);
		// Read after Home opens, once the game has set it.
		data = SuperPlatformer.data;
	}

	@After
	public void exit() throws InterruptedException {
		game.exit();
	}
}
