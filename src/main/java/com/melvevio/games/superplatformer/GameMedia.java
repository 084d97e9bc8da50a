package com.melvevio.games.superplatformer;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Plays the loaded sounds and music by name, silent where the saved mute flags say so.
 */
public class GameMedia {

	private final AssetManager assets;
	private final Array<Music> playing = new Array<Music>();

	public GameMedia(AssetManager assets) {
		this.assets = assets;
	}

	public void playSound(String name) {
		String path = "sounds/" + name + ".wav";
		// A sound that is not loaded is skipped.
		if (!SuperPlatformer.data.isSoundMuted() && assets.isLoaded(path)) {
			assets.get(path, Sound.class).play();
		}
	}

	/** Loops the track until stopAllMusic. */
	public void playMusic(String name) {
		// The track must already be loaded; AssetManager.get throws otherwise.
		Music music = assets.get("music/" + name + ".wav", Music.class);
		music.setLooping(true);
		// A track already listed is not added twice, so stopAllMusic stops it once.
		if (!playing.contains(music, true)) playing.add(music);
		updateState();
	}

	public void stopAllMusic() {
		for (Music music : playing) music.stop();
		playing.clear();
	}

	/** Applies the music mute flag at once to the tracks that play. */
	public void updateState() {
		for (Music music : playing) {
			// Mute pauses, so unmuting goes on from where it was.
			if (SuperPlatformer.data.isMusicMuted()) music.pause();
			else music.play();
		}
	}
}
