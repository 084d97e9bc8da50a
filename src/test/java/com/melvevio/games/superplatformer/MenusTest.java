/*
 * Drives the menu screens as a player would, by touching atlas regions and pressing BACK, and
 * checks saved data, label texts, mocked audio and the tracked screen ids afterwards. Every test
 * begins on Home, as each recorded screen list starting with 1 and 7 shows. Shop items open with a
 * touch on their region and are bought through the matching _mini region; the checks cover prices,
 * caps and blocked buys. Upgrade, Setting, Tutorial and Credit are each followed through their
 * dialogs and back to Home.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.melvevio.games.superplatformer.screens.Credit;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Ready;
import com.melvevio.games.superplatformer.screens.Setting;
import com.melvevio.games.superplatformer.screens.Tutorial;
import com.melvevio.games.superplatformer.screens.Upgrade;

public class MenusTest extends GameTest {


	@Test
	public void levelIconOpensReadyWhoseShopSells() throws Exception {
		// Worked prices: a potion costs 150 (400 to 250) and a bullet pack gives 10 for 120 (250
		// to 130); the labels show the potion count over its cap of 8 and the money left.
		data.setMoney(400);
		game.touch(game.run(() -> Headless.find(game.root(), LevelIcon.class)));
		assertEquals(0, game.waitFor(Ready.class).levelId);

		game.touch("hero_item_iPotion");
		game.touch("hero_item_iPotion_mini");
		assertEquals(1, data.getPotion());
		assertEquals(250, data.getMoney());
		assertTrue(game.shows("1/8"));
		assertTrue(game.shows("250"));

		game.touch("hero_item_iBullet");
		game.touch("hero_item_iBullet_mini");
		assertEquals(10, data.getBullet());
		assertEquals(130, data.getMoney());

		// Both btn_mBack and the BACK key lead from Ready to Home, which the ids 7, 8, 7, 8, 7
		// record.
		game.touch("btn_mBack");
		game.waitFor(Home.class);
		game.touch(game.run(() -> Headless.find(game.root(), LevelIcon.class)));
		game.waitFor(Ready.class);
		game.key(Keys.BACK);
		game.waitFor(Home.class);
		assertEquals(Arrays.asList(1, 7, 8, 7, 8, 7), game.screens);
	}

	@Test
	public void shopBlocksWhatMoneyOrACapForbids() throws Exception {
		// 100 money is short of the potion's 150, so nothing changes.
		data.setMoney(100);
		data.setDragonBall(3);
		data.setBullet(45);
		game.touch(game.run(() -> Headless.find(game.root(), LevelIcon.class)));
		game.waitFor(Ready.class);

		game.touch("hero_item_iPotion");
		game.touch("hero_item_iPotion_mini");
		assertEquals(0, data.getPotion());
		assertEquals(100, data.getMoney());

		// With 3 dragon balls the buff can't be bought, even with 1000 money.
		data.setMoney(1000);
		game.touch("hero_item_iBuff");
		game.touch("hero_item_iBuff_mini");
		assertEquals(3, data.getDragonBall());
		assertEquals(1000, data.getMoney());

		// 45 bullets plus a pack of 10 stop at the cap of 50 for the full 120 (1000 to 880); at 50
		// a further touch buys nothing.
		game.touch("hero_item_iBullet");
		game.touch("hero_item_iBullet_mini");
		assertEquals(50, data.getBullet());
		assertEquals(880, data.getMoney());
		game.touch("hero_item_iBullet_mini");
		assertEquals(880, data.getMoney());
	}

	@Test
	public void upgradeSpendsPointsAndBuysSkillLevels() throws Exception {
		// The one point raises vitality 5 to 6 and the shown Hp 50 to 55; at zero points the plus
		// button is no longer visible.
		data.setHeroStat("point", 1);
		data.setMoney(600);
		game.touch("btn_mStatus");
		game.waitFor(Upgrade.class);
		assertTrue(game.shows("Hp  50"));

		game.touch("hero_status_plus");
		assertEquals(6, data.getHeroStat("vit"));
		assertEquals(0, data.getHeroStat("point"));
		assertTrue(game.shows("Hp  55"));
		assertNull(game.run(() -> Headless.region(game.root(), "hero_status_plus")));

		// The range skill's upgrade costs 500, so 600 drops to 100 and skill 1 becomes level 2.
		game.touch("btn_sRange");
		assertTrue(game.shows("500"));
		// the dialog stands in its panel's own coordinates, whatever the panel's place on the screen
		assertEquals(0, game.run(() -> {
			HeroSkillUpgrade dialog = Headless.find(game.root(), HeroSkillUpgrade.class);
			return dialog.getX() - (dialog.getParent().getWidth() / 2 - dialog.getWidth() / 2 - 15);
		}), 0);
		game.touch("btn_uUpgrade");
		assertEquals(2, data.getHeroSkill(1));
		assertEquals(100, data.getMoney());
		assertTrue(game.shows("Lv 2"));
		assertTrue(game.shows("100"));

		// With 100 money the dialog offers only the disabled upgrade button, and touching it
		// leaves the skill at 2.
		game.touch("btn_sRange");
		game.touch("btn_uUpgrade_disble");
		assertEquals(2, data.getHeroSkill(1));
		game.touch("btn_uCancel");
		assertNull(game.run(() -> Headless.region(game.root(), "dialog_uUpgrade")));

		game.touch("btn_mBack");
		game.waitFor(Home.class);
		assertEquals(Arrays.asList(1, 7, 101, 7), game.screens);
	}

	@Test
	public void settingTogglesResetsAndOpensCredit() throws Exception {
		game.touch("btn_mSetting");
		game.waitFor(Setting.class);
		// music1 is the mock that the game loaded from the file of that name.
		Music music = game.music.get("music1");
		game.run(() -> {
			SuperPlatformer.media.playMusic("music1");
			return null;
		});
		verify(music).play();

		// Muting pauses the playing music and unmuting plays it again, so play has been called
		// twice.
		game.touch("btn_dMusic_on");
		assertTrue(data.isMusicMuted());
		verify(music).pause();
		game.touch("btn_dMusic_off");
		assertFalse(data.isMusicMuted());
		verify(music, times(2)).play();

		game.touch("btn_dSound_on");
		assertTrue(data.isSoundMuted());
		// Clearing earlier calls leaves only the touch of btn_mCredit, which must play no click
		// while sound is muted.
		Sound click = game.sounds.get("click");
		clearInvocations(click);
		game.touch("btn_mCredit");
		game.waitFor(Credit.class);
		verify(click, never()).play();
		game.key(Keys.BACK);
		game.waitFor(Setting.class);

		game.touch("btn_dVibrate_on");
		assertFalse(data.isVibrateON());

		data.setMoney(999);
		data.setHeroStat("str", 9);
		// Cancelling the reset dialog keeps every value; btn_uOk then resets them to str 5, vit 5,
		// skill 4 at 1, level 1, wave progress 1 and zero for the rest.
		game.touch("btn_dReset");
		game.touch("btn_uCancel");
		assertEquals(999, data.getMoney());
		assertNull(game.run(() -> Headless.region(game.root(), "dialog_uUpgrade")));

		data.setHeroStat("point", 3);
		data.setHeroSkill(4, 5);
		data.setHeroLv(7);
		data.setPotion(2);
		data.setBullet(20);
		data.setDragonBall(1);
		data.setWaveProgress(12);
		game.touch("btn_dReset");
		game.touch("btn_uOk");
		assertNull(game.run(() -> Headless.region(game.root(), "dialog_uUpgrade")));
		assertEquals(Arrays.asList(5, 5, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0), Arrays.asList(data.getHeroStat("str"), data.getHeroStat("vit"),
				data.getHeroStat("point"), data.getHeroSkill(4), data.getHeroLv(), data.getMoney(), data.getPotion(), data.getBullet(),
				data.getDragonBall(), data.getWaveProgress(), data.getWave(), data.getScore(0)));

		game.touch("btn_mBack");
		game.waitFor(Home.class);
		assertEquals(Arrays.asList(1, 7, 102, 103, 102, 7), game.screens);
	}

	@Test
	public void tutorialAndCreditLeadBackHome() throws Exception {
		game.touch("btn_mHowto");
		game.waitFor(Tutorial.class);
		game.touch("btn_mBack");
		game.waitFor(Home.class);

		game.touch("btn_mCredit");
		game.waitFor(Credit.class);
		// The credit dialog's alpha changes by more than 0.01 within 0.3 s, so it is still
		// animating.
		float alpha = game.run(() -> Headless.region(game.root(), "dialog_cCredit").getColor().a);
		game.idle(0.3f);
		assertNotEquals(alpha, game.run(() -> Headless.region(game.root(), "dialog_cCredit").getColor().a), 0.01f);
		game.touch("btn_mBack");
		game.waitFor(Home.class);
		assertEquals(Arrays.asList(1, 7, 4, 7, 103, 7), game.screens);
	}
}
