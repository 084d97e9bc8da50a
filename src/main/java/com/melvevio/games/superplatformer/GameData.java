/*
 * Keeps the saved game in a libGDX Preferences store named "superplatformer". Each getter reads
 * one integer or boolean key and falls back to a fixed default. Each setter writes its key and
 * flushes straight away, so every change is on storage as soon as the call returns. Per-item keys
 * are built from a prefix and the item: "stat_" plus a stat name, "skill_" plus a skill id,
 * "score_" plus a level id.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The saved game, in libGDX Preferences; each value defaults to what ResetData writes.
 */
public class GameData {

	/**
	 * Filled in while the object is built, so a GameData can only be created once the libGDX
	 * application is running and Gdx.app is set.
	 */
	private final Preferences prefs = Gdx.app.getPreferences("superplatformer");

	private int get(String key, int byDefault) {
		return prefs.getInteger(key, byDefault);
	}

	private void set(String key, int value) {
		prefs.putInteger(key, value);
		// Flushing on every put writes each change to storage at once, so nothing is lost between
		// calls, at the cost of one write per setter.
		prefs.flush();
	}

	private void set(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	/** vit, str, agi start at 5, point at 0. */
	public int getHeroStat(String name) {
		// For example, getHeroStat("str") reads "stat_str" and gives 5 when nothing is saved;
		// "point" gives 0.
		return get("stat_" + name, name.equals("point") ? 0 : 5);
	}

	public void setHeroStat(String name, int value) {
		set("stat_" + name, value);
	}

	public int getHeroSkill(int id) {
		// A skill with no saved level counts as level 1.
		return get("skill_" + id, 1);
	}

	public void setHeroSkill(int id, int level) {
		set("skill_" + id, level);
	}

	public int getHeroLv() {
		return get("hero_lv", 1);
	}

	public void setHeroLv(int level) {
		set("hero_lv", level);
	}

	public int getHeroExp() {
		return get("hero_exp", 0);
	}

	public void setHeroExp(int exp) {
		set("hero_exp", exp);
	}

	public int getMoney() {
		return get("money", 0);
	}

	public void setMoney(int money) {
		set("money", money);
	}

	public int getDragonBall() {
		return get("dragon_ball", 0);
	}

	public void setDragonBall(int count) {
		set("dragon_ball", count);
	}

	public int getBullet() {
		return get("bullet", 0);
	}

	public void setBullet(int count) {
		set("bullet", count);
	}

	public int getPotion() {
		return get("potion", 0);
	}

	public void setPotion(int count) {
		set("potion", count);
	}

	public int getWaveProgress() {
		return get("wave_progress", 1);
	}

	public void setWaveProgress(int wave) {
		set("wave_progress", wave);
	}

	public void resetWaveProgress() {
		// Writes 1, the same value getWaveProgress falls back to.
		setWaveProgress(1);
	}

	/** The best wave reached. */
	public int getWave() {
		return get("wave", 0);
	}

	public void setWave(int wave) {
		set("wave", wave);
	}

	public void resetWave() {
		set("wave", 0);
	}

	/** The best score of a level. */
	public int getScore(int levelId) {
		return get("score_" + levelId, 0);
	}

	public void setScore(int levelId, int score) {
		set("score_" + levelId, score);
	}

	public void resetScore(int levelId) {
		set("score_" + levelId, 0);
	}

	public boolean isSoundMuted() {
		return prefs.getBoolean("sound_muted", false);
	}

	public void setSoundMute(boolean muted) {
		set("sound_muted", muted);
	}

	public boolean isMusicMuted() {
		return prefs.getBoolean("music_muted", false);
	}

	public void setMusicMute(boolean muted) {
		set("music_muted", muted);
	}

	public boolean isVibrateON() {
		// Vibration is on until the player turns it off.
		return prefs.getBoolean("vibrate", true);
	}

	public void setVibrate(boolean on) {
		set("vibrate", on);
	}
}
