/*
 * Starts the game and moves it between screens. create loads the atlas at once, queues the fonts,
 * sounds and music, and shows Load; while Load is the screen, render polls the asset manager each
 * frame and, once the whole queue is loaded, picks up the fonts and opens Home. Screens report
 * back through call with a code, and call maps the screen's type and code to the next screen. show
 * wires the callback, disposes the previous screen one frame later and reports a screen id to the
 * tracker. The static fields are shared with the rest of the game, and creditFromSetting records
 * where Credit was opened from.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.screens.Credit;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Load;
import com.melvevio.games.superplatformer.screens.Ready;
import com.melvevio.games.superplatformer.screens.Setting;
import com.melvevio.games.superplatformer.screens.Tutorial;
import com.melvevio.games.superplatformer.screens.Upgrade;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: loads the assets from assets/ while Load shows, then switches screens on the codes
 * that each screen raises, telling the tracker each screen it opens.
 */
public class SuperPlatformer extends Game implements StageGame.Callback {

	/**
	 * The atlas is set in create before the first screen is built, but the fonts stay null until
	 * render sees loading finish, so only screens opened from then on, starting with Home, find
	 * them set.
	 */
	public static TextureAtlas atlas;
	public static BitmapFont font1, fontbasic, fontpixel;
	public static GameMedia media;
	public static GameData data;

	private static final String ATLAS = "images/game.atlas";
	/**
	 * Each name becomes a path, so "coin" loads sounds/coin.wav; the MUSIC names map to
	 * music/<name>.wav the same way.
	 */
	private static final String[] SOUNDS = {"click", "coin", "enemy_die", "level_completed", "eatk_atk", "eatk_beam", "eatk_finger", "eatk_warp", "eatk_wave", "hero_multi"};
	private static final String[] MUSIC = {"music1", "music2", "music3", "music4"};

	private final GameTracker tracker;
	private AssetManager assets;
	/** Credit goes back to the screen that opened it. */
	private boolean creditFromSetting;

	public SuperPlatformer(GameTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void create() {
		// Catches the Android back key so screens receive it instead of the app closing; Home's
		// ON_BACK code is what exits.
		Gdx.input.setCatchKey(Keys.BACK, true);
		data = new GameData();
		assets = new AssetManager();
		media = new GameMedia(assets);

		// Load shows the atlas, so it comes first; the rest loads while Load shows.
		assets.load(ATLAS, TextureAtlas.class);
		// finishLoading blocks until the atlas is loaded, so the atlas field can be read here and
		// Load can draw from it.
		assets.finishLoading();
		atlas = assets.get(ATLAS, TextureAtlas.class);
		assets.load("fonts/font1.fnt", BitmapFont.class);
		assets.load("fonts/fontbasic.fnt", BitmapFont.class);
		assets.load("fonts/fontpixel.fnt", BitmapFont.class);
		for (String name : SOUNDS) assets.load("sounds/" + name + ".wav", Sound.class);
		for (String name : MUSIC) assets.load("music/" + name + ".wav", Music.class);
		show(new Load(), 1);
	}

	@Override
	public void render() {
		// assets.update loads a little more and returns true only once the whole queue is done;
		// because showHome replaces Load, this block runs once.
		if (getScreen() instanceof Load && assets.update()) {
			font1 = assets.get("fonts/font1.fnt", BitmapFont.class);
			fontbasic = assets.get("fonts/fontbasic.fnt", BitmapFont.class);
			fontpixel = assets.get("fonts/fontpixel.fnt", BitmapFont.class);
			showHome();
		}
		// On the frame loading finishes, this already renders Home.
		super.render();
	}

	/**
	 * trackId is the number sent to the tracker for the new screen, for example 7 for Home and 1
	 * for Load.
	 */
	private void show(StageGame screen, int trackId) {
		final Screen old = getScreen();
		// The callback is set before setScreen, so codes the screen raises as soon as it is shown
		// still reach call.
		screen.setCallback(this);
		setScreen(screen);
		// The old screen may still be handling the input that switched; it goes after this frame.
		if (old != null) Gdx.app.postRunnable(old::dispose);
		tracker.trackScreen(trackId);
	}

	@Override
	public void call(StageGame screen, int code) {
		if (screen instanceof Home) {
			// Ready is given the level id read from Home at the moment the icon code arrives.
			if (code == Home.ON_ICON_SELECTED) show(new Ready(((Home) screen).levelId), 8);
			else if (code == Home.ON_UPGRADE) show(new Upgrade(), 101);
			else if (code == Home.ON_SETTING) show(new Setting(), 102);
			else if (code == Home.ON_TUTORIAL) show(new Tutorial(), 4);
			else if (code == Home.ON_CREDIT) showCredit(false);
			else if (code == Home.ON_BACK) Gdx.app.exit();
		} else if (screen instanceof Ready) {
			if (code == Ready.ON_START) show(new LevelFree(), 5);
			// ON_BACK_HOME, and ON_BACK_MAP too: there is no map screen.
			else showHome();
		} else if (screen instanceof Level) {
			Level level = (Level) screen;
			// Pause, resume and a hit on the hero only report to the tracker and keep the level as
			// the screen; every other level code leaves the level.
			if (code == Level.ON_PAUSE) tracker.trackScreen(9);
			else if (code == Level.ON_RESUME) tracker.trackScreen(6);
			else if (code == Level.ON_HERO_HIT) tracker.trackEvent(105);
			else {
				media.stopAllMusic();
				// A failed level reopens Ready for the same level id (tracked as 2); any other
				// ending goes to Home.
				if (code == Level.ON_FAILED) show(new Ready(level.levelId), 2);
				else showHome();
			}
		} else if (screen instanceof Setting && code == Setting.ON_CREDIT) {
			showCredit(true);
		} else if (screen instanceof Credit && creditFromSetting) {
			show(new Setting(), 102);
		} else {
			// the back codes of Upgrade, Setting, Tutorial and Credit
			showHome();
		}
	}

	private void showHome() {
		show(new Home(), 7);
	}

	private void showCredit(boolean fromSetting) {
		creditFromSetting = fromSetting;
		show(new Credit(), 103);
	}

	@Override
	public void dispose() {
		// Music stops first, then the current screen is disposed, and the asset manager goes last,
		// since the screen may draw from what it loaded.
		media.stopAllMusic();
		if (getScreen() != null) getScreen().dispose();
		assets.dispose();
	}
}
