/*
 * Checks level play on the running game in two ways: whole runs started from the menus through
 * Ready, and single mechanics on a level made by game.playing() and advanced frame by frame with
 * Headless.step. Each test seeds saved values through the inherited data, acts through keys,
 * touches or direct field writes, then reads back hero fields, the level's entities, saved data
 * and the ids the tracker recorded. Most work on a level runs inside game.run so it happens on the
 * game thread, and several readings come back together as one float array.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Ginyu;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.screens.Ready;

public class LevelTest extends GameTest {



	/** An enemy shot of the given damage fired at the hero from just in front of him. */
	private static void shoot(Level level, float damage) {
		// Only the position, 40 units ahead of the hero at his height, and the damage vary; every
		// other argument is the same for each shot here.
		level.enemysAttack(false, level.hero.getX() + 40, level.hero.getY(), "eatk_bullet", damage, 10, 0, 30, 0, true, 1, 0);
	}

	/** The damage the hero takes from a shot of 10. */
	private static float shotAt(Level level) {
		// Reading hp before the shot and again three frames later gives the damage that landed in
		// between, so 0 means the shot was dodged or blocked.
		float hp = level.hero.hp;
		shoot(level, 10);
		Headless.step(level, 3);
		return hp - level.hero.hp;
	}

	@Test
	public void aRunFromReadyKillsAWaveOneEnemyAndEnds() throws Exception {
		// Two dragon balls are seeded so that the end of the run can be seen to take exactly one.
		data.setHeroStat("str", 100);
		data.setHeroStat("vit", 100);
		data.setDragonBall(2);
		data.setWaveProgress(1);
		// The level icon on Home opens Ready, whose btn_dStart starts the level; the level then
		// waits in state 0 until its StartTab is touched, which sets state 1.
		game.touch(game.run(() -> Headless.find(game.root(), LevelIcon.class)));
		game.waitFor(Ready.class);
		game.touch("btn_dStart");
		LevelFree level = game.waitFor(LevelFree.class);
		assertEquals(0, level.state);
		assertTrue(game.run(() -> level.getView().contains(level.hero.getX(), level.hero.getY())));
		game.touch(game.run(() -> Headless.find(game.root(), StartTab.class)));
		assertEquals(1, level.state);

		// One deadline of 10 seconds covers both waiting for the first enemy and killing it.
		long end = System.currentTimeMillis() + 10000;
		Enemy enemy = null;
		while (enemy == null && System.currentTimeMillis() < end) {
			enemy = game.run(() -> Headless.first(level, Enemy.class));
			Thread.sleep(50);
		}
		assertTrue(enemy instanceof Ginyu);
		Enemy target = enemy;
		while (!target.isHasDied() && System.currentTimeMillis() < end) {
			game.run(() -> {
				// Each try puts the enemy 80 units in front of the hero before Z is pressed, so
				// every attack starts from the same distance whatever the enemy did meanwhile.
				target.setPosition(level.hero.getX() + 80, level.hero.getY());
				return level.keyDown(Keys.Z);
			});
			Thread.sleep(100);
		}
		assertTrue(target.isHasDied());
		// One kill: a wave kill count of 1, a score of 10 and 5 experience.
		assertEquals(1, level.enemieWaveKill);
		assertEquals(10, level.score);
		assertEquals(5, data.getHeroExp());

		// Zero hp ends the run: the game returns to Ready, one dragon ball is taken (2 to 1) and
		// 10 becomes the best score of level 0; the screen ids read load 1, Home 7, Ready 8, then
		// 5 and 2 from the run.
		game.run(() -> level.hero.hp = 0);
		game.waitFor(Ready.class);
		assertEquals(1, data.getDragonBall());
		assertEquals(10, data.getScore(0));
		assertEquals(Arrays.asList(1, 7, 8, 5, 2), game.screens.subList(0, 5));
	}

	@Test
	public void aWaveOneEnemyStopsInFrontOfTheStandingHeroWhoHitsIt() throws Exception {
		// Over 480 frames (8 s) closest keeps the smallest gap from the hero to the enemy; a
		// positive value means the enemy never passed him, a resting gap under 125 that holds
		// within 1 for 30 more frames means it stopped, and immunity after one Z frame shows the
		// hit landed.
		data.setHeroStat("vit", 100);
		float[] seen = game.run(() -> {
			Level level = game.playing();
			level.createEnemies("ginyuR");
			Enemy enemy = Headless.first(level, Enemy.class);
			float closest = Float.MAX_VALUE;
			for (int i = 0; i < 8 * 60; i++) {
				level.update(1 / 60f);
				closest = Math.min(closest, enemy.getX() - level.hero.getX());
			}
			float rest = enemy.getX() - level.hero.getX();
			Headless.step(level, 30);
			float still = enemy.getX() - level.hero.getX();
			level.keyDown(Keys.Z);
			Headless.step(level, 1);
			return new float[] {closest, rest, still, enemy.isImmune() ? 1 : 0};
		});
		assertTrue(seen[0] > 0);
		assertTrue(seen[1] < 125);
		assertEquals(seen[1], seen[2], 1);
		assertEquals(1, seen[3], 0);
	}

	@Test
	public void shotsAreDodgedByFleeAndBlockedByGuard() throws Exception {
		// Agility 100 dodges the shot: no damage and no event.
		data.setHeroStat("agi", 100);
		assertEquals(0, game.run(() -> shotAt(game.playing())), 0);
		assertTrue(game.events.isEmpty());

		data.setHeroStat("agi", 0);
		float[] taken = game.run(() -> {
			Level level = game.playing();
			float hit = shotAt(level);
			// The guard placed on the hero and stepped once makes the next shot do 0 and leaves no
			// EnemyAttack in the world.
			BuffGuard guard = new BuffGuard();
			guard.setPosition(level.hero.getX(), level.hero.getY());
			level.addEntity(guard);
			Headless.step(level, 1);
			return new float[] {hit, shotAt(level), Headless.first(level, EnemyAttack.class) == null ? 1 : 0};
		});
		assertArrayEquals(new float[] {10, 0, 1}, taken, 0);
		// Event 105 is sent both for the hit of 10 and for the guarded shot, but stops once
		// vibration is off, so the third shot adds nothing.
		assertEquals(Arrays.asList(105, 105), game.events);

		data.setVibrate(false);
		game.run(() -> shotAt(game.playing()));
		assertEquals(2, game.events.size());
	}

	@Test
	public void aCriticalAttackHitsHarder() throws Exception {
		// With agility 95 the first Z already strikes critically, for 15 damage.
		data.setHeroStat("agi", 95);
		Level level = game.run(() -> game.playing());
		Attack attack = game.run(() -> {
			level.keyDown(Keys.Z);
			return Headless.first(level, Attack.class);
		});
		assertTrue(attack.isCriticalAttack());
		assertEquals(15, attack.getDamage(), 0.001f);
	}

	@Test
	public void pickupsFillUpToTheirCaps() throws Exception {
		// Worked caps: one coin takes money 5 to 15, a potion stock leaves 8 potions at 8, 49
		// bullets plus 3 stop at 50, and 3 dragon balls stay 3; the potions raise hp 10 to 20 and
		// sp 10 to 25.
		data.setMoney(5);
		data.setPotion(8);
		data.setBullet(49);
		data.setDragonBall(3);
		Level level = game.run(() -> game.playing());
		float[] hero = game.run(() -> {
			level.hero.hp = 10;
			level.hero.sp = 10;
			for (Entity pickup : new Entity[] {new Coin(), new PotionStock(1), new BulletStock(3), new DragonBall(), new Potion(10, 0), new Potion(15, 1), new BuffBreserk(), new BuffDamage()}) {
				pickup.setPosition(level.hero.getX(), level.hero.getY());
				level.addEntity(pickup);
			}
			Headless.step(level, 1);
			return new float[] {level.hero.hp, level.hero.sp, Headless.first(level, PotionStock.class) == null ? 1 : 0};
		});
		assertEquals(Arrays.asList(15, 8, 50, 3), Arrays.asList(data.getMoney(), data.getPotion(), data.getBullet(), data.getDragonBall()));
		assertEquals(20, hero[0], 0);
		assertEquals(25, hero[1], 0);
		// The potion stock is taken out of the world even though the potion count was already at
		// its cap.
		assertEquals(1, hero[2], 0);
		assertTrue(level.hero.breserkAura.isVisible());
		assertTrue(level.hero.damageAura.isVisible());

		// E spends one bullet (2 to 1), and its entity is added right after the Z attack, which is
		// therefore second to last.
		data.setBullet(2);
		Attack berserk = game.run(() -> {
			level.keyDown(Keys.Z);
			level.keyDown(Keys.E);
			return Headless.first(level, Attack.class);
		});
		assertNotNull(berserk);
		assertEquals(1, data.getBullet());
		assertEquals(2, (int) game.run(() -> level.getEntities().size - level.getEntities().indexOf(berserk, true)));
	}

	@Test
	public void skillsCostSpAndPotionsHeal() throws Exception {
		data.setPotion(1);
		Level level = game.run(() -> game.playing());
		float[] sp = game.run(() -> {
			// With 9 sp skill 1 does nothing; with 10 it fires and leaves 0, so it costs 10.
			level.hero.sp = 9;
			level.keyDown(Keys.NUM_1);
			float blocked = level.hero.sp;
			boolean none = Headless.first(level, Attack.class) == null;
			level.hero.sp = 10;
			level.keyDown(Keys.NUM_1);
			level.hero.hp = 5;
			// The second Q finds no potion left, so only the first one counts.
			level.keyDown(Keys.Q);
			level.keyDown(Keys.Q);
			return new float[] {blocked, none ? 1 : 0, level.hero.sp, Headless.first(level, Attack.class) != null ? 1 : 0, level.hero.hp};
		});
		assertEquals(9, sp[0], 0);
		assertEquals(1, sp[1], 0);
		assertEquals(0, sp[2], 0);
		assertEquals(1, sp[3], 0);
		assertEquals(30, sp[4], 0);
		assertEquals(0, data.getPotion());
	}

	@Test
	public void killsGiveExpAndLevelUp() throws Exception {
		// The kill gives 5 experience: 98 + 5 = 103 reaches level 2 with 3 left over, and the
		// level up leaves 3 stat points.
		data.setHeroExp(98);
		data.setHeroLv(1);
		Level level = game.run(() -> game.playing());
		int kills = game.run(() -> {
			Ginyu ginyu = new Ginyu();
			ginyu.setHero(level.hero);
			ginyu.setLevel(level);
			level.addEntity(ginyu);
			level.enemysExplosion(ginyu);
			return level.enemieWaveKill;
		});
		assertEquals(1, kills);
		assertEquals(2, data.getHeroLv());
		assertEquals(3, data.getHeroExp());
		assertEquals(3, data.getHeroStat("point"));
	}

	@Test
	public void aRunWithoutDragonBallsKeepsTheBetterBestScore() throws Exception {
		// Starting from Ready with no dragon balls refills them to 3; the run's score of 40 is
		// below the saved 500, so 500 stays and id 9 is never tracked.
		data.setScore(0, 500);
		data.setDragonBall(0);
		game.touch(game.run(() -> Headless.find(game.root(), LevelIcon.class)));
		game.waitFor(Ready.class);
		game.touch("btn_dStart");
		LevelFree level = game.waitFor(LevelFree.class);
		assertEquals(3, data.getDragonBall());
		game.run(() -> {
			level.state = 1;
			level.score = 40;
			level.hero.hp = 0;
			return null;
		});
		game.waitFor(Ready.class);
		assertEquals(500, data.getScore(0));
		assertEquals(2, data.getDragonBall());
		assertFalse(game.screens.contains(9));
	}
}
