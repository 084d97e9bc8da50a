/*
 * Tests the platform physics of PlatformerGame (falling, resting on land, walls, bounce, skipping
 * updates far out of view, radius overlap and map loading) in worlds built on the thread of one
 * headless game.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.melvevio.games.superplatformer.Headless;
import com.melvevio.games.superplatformer.screens.Home;

public class PlatformerGameTest {

	/**
	 * Shared by every test in the class; each test still builds its own PlatformerGame through
	 * inWorld or game.run.
	 */
	private static Headless game;

	/** Counts the calls the world makes. */
	static class Probe extends Entity {
		/**
		 * Counts of update, onSkipUpdate, hitLand and hitWall calls that the tests compare.
		 */
		int updates, skips, lands, walls;

		Probe(float x, float y) {
			// The tests read getX and getY as the middle: resting on a floor top of 100, this
			// 100-tall probe has getY 150.
			setSize(40, 100);
			setPosition(x, y);
		}

		@Override
		public void update(float delta) {
			updates++;
			super.update(delta);
		}

		@Override
		public void onSkipUpdate() {
			skips++;
		}

		@Override
		public void hitLand(Entity land) {
			lands++;
		}

		@Override
		public void hitWall(Entity land) {
			walls++;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		game = new Headless();
		game.waitFor(Home.class);
	}

	@AfterClass
	public static void exit() throws InterruptedException {
		game.exit();
	}

	/** Builds a world with a floor whose top is at y 100, on the game thread. */
	private static <T> T inWorld(WorldTask<T> task) throws Exception {
		return game.run(new Callable<T>() {
			public T call() {
				PlatformerGame world = new PlatformerGame();
				// The floor runs from x -500 to 4500, and its top at y 100 is where every test's
				// probe lands.
				world.addLand(-500, 0, 5000, 100);
				return task.run(world);
			}
		});
	}

	interface WorldTask<T> {
		T run(PlatformerGame world);
	}

	private static void step(PlatformerGame world, int frames) {
		// Fixed 1/60 s steps, so 120 frames are two seconds of world time.
		for (int i = 0; i < frames; i++) world.update(1 / 60f);
	}

	@Test
	public void fallsAndRestsOnALandOnce() throws Exception {
		Probe probe = inWorld(world -> {
			Probe p = new Probe(500, 400);
			world.addEntity(p);
			step(world, 120);
			return p;
		});
		// Falling from y 400 and then resting for the remaining frames, the probe gets a single
		// hitLand.
		assertEquals(1, probe.lands);
		assertEquals(150, probe.getY(), 0.01f);
		assertEquals(100, probe.getBottom(), 0.01f);
		assertFalse(probe.isInAir());
	}

	@Test
	public void aWallStopsWhatRunsIntoIt() throws Exception {
		Probe probe = inWorld(world -> {
			// A wall from x 600 to 650 and y 100 to 400 stands in the probe's path.
			world.addLand(600, 100, 50, 300);
			Probe p = new Probe(500, 150);
			// With no friction and vx reset to 300 every frame, the probe keeps pushing for 60
			// frames (300 px of travel), yet it ends at x 580, its 20 px half width short of the
			// wall.
			p.friction = 0;
			world.addEntity(p);
			step(world, 10);
			for (int i = 0; i < 60; i++) {
				p.setVX(300);
				step(world, 1);
			}
			return p;
		});
		assertTrue(probe.walls > 0);
		assertEquals(580, probe.getX(), 0.01f);
	}

	@Test
	public void restitutionBounces() throws Exception {
		float[] vy = inWorld(world -> {
			// The bottom starts 5 px above the floor, and one step at -600 px/s covers 10 px;
			// without gravity vy stays -600, so it comes back as 600 × 0.5 = 300 with the bottom
			// set to 100.
			Probe p = new Probe(500, 155);
			p.restitution = 0.5f;
			p.noGravity = true;
			p.setVY(-600);
			world.addEntity(p);
			step(world, 1);
			float bounced = p.v.y;
			return new float[] {bounced, p.getBottom()};
		});
		assertEquals(300, vy[0], 0.01f);
		assertEquals(100, vy[1], 0.01f);
	}

	@Test
	public void farOutOfViewIsSkipped() throws Exception {
		Probe[] probes = inWorld(world -> {
			// Both start right of x 1024; with a ratio of 0.2, the test expects the one 150 px
			// past to be updated on each of 3 frames and the one 300 px past to get onSkipUpdate
			// on each of them instead.
			Probe near = new Probe(1024 + 150, 300), far = new Probe(1024 + 300, 300);
			near.edgeUpdateLimRatio = far.edgeUpdateLimRatio = 0.2f;
			near.noGravity = far.noGravity = true;
			world.addEntity(near);
			world.addEntity(far);
			step(world, 3);
			return new Probe[] {near, far};
		});
		assertEquals(3, probes[0].updates);
		assertEquals(0, probes[0].skips);
		assertEquals(0, probes[1].updates);
		assertEquals(3, probes[1].skips);
	}

	@Test
	public void overlapsByRadiusLeavingOutNoCollision() throws Exception {
		boolean[] found = inWorld(world -> {
			// Radii 30 and 25 add to 55: a and b are 50 apart and overlap, while a and c are 60
			// apart and do not; noCollision on b then makes the same pair report false.
			Entity a = new Entity(), b = new Entity(), c = new Entity();
			a.setRadius(30);
			b.setRadius(25);
			c.setRadius(25);
			a.setPosition(100, 300);
			b.setPosition(150, 300);
			c.setPosition(160, 300);
			boolean touching = world.isColliding(a, b), apart = world.isColliding(a, c);
			b.noCollision = true;
			return new boolean[] {touching, apart, world.isColliding(a, b)};
		});
		assertTrue(found[0]);
		assertFalse(found[1]);
		assertFalse(found[2]);
	}

	@Test
	public void mapGivesLandsHeroStartAndWalls() throws Exception {
		// The map is expected to give three lands, the first a floor 3200 wide (the map's width)
		// with its top at 310, and a hero start at (1600, 400).
		float[] map = game.run(() -> {
			PlatformerGame world = new PlatformerGame();
			world.loadMap("tiled/level.tmx");
			Entity floor = world.getLands().first();
			return new float[] {world.getLands().size, floor.getTop(), floor.getWidth(), world.heroStart.x, world.heroStart.y, world.getMapWidth()};
		});
		assertEquals(3, map[0], 0);
		assertEquals(310, map[1], 0.01f);
		assertEquals(3200, map[2], 0.01f);
		assertEquals(1600, map[3], 0.01f);
		assertEquals(400, map[4], 0.01f);
		assertEquals(3200, map[5], 0.01f);
	}
}
