/*
 * Checks the game's start and saved data, each test building its own Headless and exiting it
 * afterwards. Start shows Load then Home (ids 1, 7) and BACK on Home disposes the app; Load's
 * image alpha is checked after set times; values saved in one run are read back in a second run on
 * the same preferences folder.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Load;

public class SuperPlatformerTest {

	private Headless game;

	@After
	public void exit() throws InterruptedException {
		// Exit waits up to 10 s for dispose, so one test's app is gone before the next starts.
		if (game != null) game.exit();
	}

	@Test
	public void startsOnLoadThenHomeAndBackQuits() throws Exception {
		game = new Headless();
		Home home = game.waitFor(Home.class);
		assertEquals(Arrays.asList(1, 7), game.screens);
		assertNotNull(Headless.find(home.getRoot(), ScoreLabel.class));
		assertNotNull(Headless.find(home.getRoot(), LevelIcon.class));

		game.key(Keys.BACK);
		assertTrue(game.disposed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void loadImageFadesInAndOut() throws Exception {
		game = new Headless();
		game.waitFor(Home.class);
		float[] alphas = game.run(() -> {
			Load load = new Load();
			Image image = Headless.find(load.getRoot(), Image.class);
			// After 0.7 s the alpha is 0.6; after a further 0.8 s (1.5 s in all) it reads 0.8.
			load.update(0.1f);
			load.update(0.6f);
			float up = image.getColor().a;
			load.update(0.6f);
			load.update(0.2f);
			return new float[] {up, image.getColor().a};
		});
		assertEquals(0.6f, alphas[0], 0.001f);
		assertEquals(0.8f, alphas[1], 0.001f);
	}

	@Test
	public void savedDataOutlivesTheGame() throws Exception {
		// Both runs share this folder, so the second game reads what the first one saved; vitality
		// keeps its default of 5.
		String prefs = ".prefs/superplatformer-test/" + System.nanoTime();
		game = new Headless(prefs);
		game.waitFor(Home.class);
		game.run(() -> {
			SuperPlatformer.data.setMoney(120);
			SuperPlatformer.data.setMusicMute(true);
			return null;
		});
		game.exit();

		game = new Headless(prefs);
		game.waitFor(Home.class);
		assertEquals(120, (int) game.run(() -> SuperPlatformer.data.getMoney()));
		assertTrue(game.run(() -> SuperPlatformer.data.isMusicMuted()));
		assertEquals(5, (int) game.run(() -> SuperPlatformer.data.getHeroStat("vit")));
	}
}
