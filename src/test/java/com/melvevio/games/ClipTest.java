/*
 * Checks Clip frame playback inside the real game run headless, using its atlas, which exists only
 * once Home is reached.
 */
package com.melvevio.games;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.melvevio.games.superplatformer.Headless;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.screens.Home;

public class ClipTest {

	/** Plays the frames at 10 FPS for the given steps of 0.1 s; returns the frames shown, -1 for each onComplete. */
	private static List<Integer> play(boolean loop, int steps, int... frames) {
		List<Integer> shown = new ArrayList<Integer>();
		// Each call builds a new clip from the "hero" region, so the listener sees only this
		// call's frames.
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("hero"), 250, 250);
		clip.setFPS(10);
		clip.addListener(new Clip.ClipListener() {
			public void onFrame(int num) {
				shown.add(num);
			}

			public void onComplete() {
				shown.add(-1);
			}
		});
		if (frames.length == 2) clip.playFrames(frames[0], frames[1], loop);
		else clip.playFrames(frames, loop);
		// Each step is just over one 10 FPS frame time, so every act moves one frame; with frames
		// 0, 2, 1 the first frame is reported on playFrames and the rest plus -1 arrive in the
		// first three steps.
		for (int i = 0; i < steps; i++) clip.act(0.1001f);
		return shown;
	}

	@Test
	public void playsListsAndRangesAndEndsOnceUnlessLooping() throws Exception {
		Headless game = new Headless();
		try {
			game.waitFor(Home.class);
			assertEquals(Arrays.asList(0, 2, 1, -1), game.run(() -> play(false, 5, 0, 2, 1)));
			assertEquals(Arrays.asList(2, 1, 0, -1), game.run(() -> play(false, 4, 2, 0)));
			// Looping 0..1 over four steps gives the starting frame plus four more and never
			// completes.
			assertEquals(Arrays.asList(0, 1, 0, 1, 0), game.run(() -> play(true, 4, 0, 1)));
		} finally {
			game.exit();
		}
	}
}
