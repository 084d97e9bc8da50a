/*
 * Plays real enemies in a level of the running game. start raises the hero's str and vit and
 * zeroes agi before any level is played. One test creates every enemy name found in LevelFree's
 * waves and compares the enemy classes that appear; another checks that a walker turns back from a
 * wall; fight pits one enemy against the hero until it hurts him and then dies.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.screens.Home;

public class EnemiesTest {

	private static Headless game;

	@BeforeClass
	public static void start() throws Exception {
		game = new Headless();
		game.waitFor(Home.class);
		SuperPlatformer.data.setHeroStat("str", 2000);
		SuperPlatformer.data.setHeroStat("vit", 1000);
		SuperPlatformer.data.setHeroStat("agi", 0);
	}

	@AfterClass
	public static void exit() throws InterruptedException {
		game.exit();
	}

	@Test
	public void everyNameOfTheWavesCreatesItsClass() throws Exception {
		// enemiesSet is private in LevelFree, so it is read by reflection as an array of waves of
		// enemy names.
		Field field = LevelFree.class.getDeclaredField("enemiesSet");
		field.setAccessible(true);
		Set<String> names = new TreeSet<String>();
		Set<String> created = game.run(() -> {
			Level level = game.playing();
			for (String[] wave : (String[][]) field.get(level)) {
				for (String name : wave) {
					names.add(name);
					level.createEnemies(name);
				}
			}
			Set<String> kinds = new TreeSet<String>();
			for (Entity entity : level.getEntities()) {
				if (entity instanceof Enemy) kinds.add(entity.getClass().getSimpleName().toLowerCase());
			}
			return kinds;
		});
		Set<String> expected = new TreeSet<String>();
		// A trailing L or R is dropped so a name matches its lowercase class name, for example
		// "xL" counts as "x"; the empty name and "ninja" are left out of the comparison.
		for (String name : names) expected.add(name.replaceAll("[LR]$", ""));
		expected.remove("");
		expected.remove("ninja");
		assertEquals(31, expected.size());
		assertEquals(expected, created);
	}

	/**
	 * The enemy of the name fights the hero until it has hurt him, then the hero kills it in a
	 * wave that clear kills end (0: only its boss); returns the wave after.
	 */
	private static int fight(String name, int wave, int clear) throws Exception {
		return game.run(() -> {
			Level level = game.playing();
			level.wave = wave;
			level.enemieWaveClear = clear;
			// With the delay at zero, createEnemies adds the enemy before the first update, so
			// Headless.first finds it.
			level.enemiesDelays = 0;
			level.createEnemies(name);
			Enemy enemy = Headless.first(level, Enemy.class);
			// Up to 3600 frames (a minute at 60 FPS) with the enemy pinned 100 px ahead of the
			// hero each frame, stopping as soon as hp drops below fullHp.
			for (int i = 0; i < 60 * 60 && level.hero.hp == level.hero.fullHp; i++) {
				enemy.setPosition(level.hero.getX() + 100, level.hero.getY());
				level.update(1 / 60f);
			}
			assertTrue(name + " hurt the hero", level.hero.hp < level.hero.fullHp);
			for (int i = 0; i < 60 * 60 && !enemy.isHasDied(); i++) {
				enemy.setPosition(level.hero.getX() + 80, level.hero.getY());
				// Z is pressed on frames 0, 60, 120 and so on, with the enemy held 80 px ahead of
				// the hero.
				if (i % 60 == 0) level.keyDown(Keys.Z);
				level.update(1 / 60f);
			}
			assertTrue(name + " died", enemy.isHasDied());
			// The tests expect the kill to move the wave on by one: android18 in wave 4 with one
			// kill to clear gives 5, and the boss brolymodess in wave 31 gives 32.
			return level.wave;
		});
	}

	@Test
	public void aWalkingEnemyThatMeetsAWallTurnsBack() throws Exception {
		float[] nearest = game.run(() -> {
			Level level = game.playing();
			level.createEnemies("android20modemelee");
			Enemy enemy = Headless.first(level, Enemy.class);
			enemy.rangeX = 0;
			enemy.setPosition(1200, level.hero.getY());
			// A wall from x 1000 to 1050 and 640 tall stands left of the enemy at 1200; with
			// rangeX 0, the test expects it to come no nearer than about x 1075 and then walk back
			// beyond 1200.
			level.addLand(1000, 0, 50, 640);
			float x = enemy.getX();
			for (int i = 0; i < 180; i++) {
				level.update(1 / 60f);
				x = Math.min(x, enemy.getX());
			}
			return new float[] {x, enemy.getX()};
		});
		assertEquals(1075, nearest[0], 1);
		assertTrue("walked back from the wall to " + nearest[1], nearest[1] > 1200);
	}

	@Test
	public void anOrdinaryEnemyAndABossFightAndMoveTheWaveOn() throws Exception {
		assertEquals(5, fight("android18", 4, 1));
		assertEquals(32, fight("brolymodess", 31, 0));
	}
}
