package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Animated actor: the frames are the sheet's frameW x frameH cells counted row by row. It plays a
 * list or range of frames at its FPS, looping or ending with onComplete.
 */
public class Clip extends Actor {

	public interface ClipListener {
		/** A frame of the sheet is shown. */
		void onFrame(int num);

		/** A sequence that does not loop has ended. */
		void onComplete();
	}

	private final Array<TextureRegion> frames = new Array<TextureRegion>();
	private final Array<ClipListener> listeners = new Array<ClipListener>();
	private int[] sequence = {0};
	private int index;
	private boolean loop, playing;
	private float frameTime = 1 / 12f, time;

	public Clip(TextureRegion sheet, int frameW, int frameH) {
		// Frames are numbered row by row across the sheet: a 200x100 sheet in 50x50 cells gives
		// frames 0 to 3 on the top row and 4 to 7 below.
		for (TextureRegion[] row : sheet.split(frameW, frameH)) frames.addAll(row);
		setSize(frameW, frameH);
	}

	public void setFPS(int fps) {
		frameTime = 1f / fps;
	}

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	public void playFrames(int[] frames, boolean loop) {
		sequence = frames;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
		// Listeners hear the first frame at once, before any time passes.
		showFrame();
	}

	/** Plays from one frame to the other, counting down when to is below from. */
	public void playFrames(int from, int to, boolean loop) {
		int[] range = new int[Math.abs(to - from) + 1];
		// From 5 to 2 gives {5, 4, 3, 2}; equal ends give a single frame.
		for (int i = 0; i < range.length; i++) range[i] = from + (to < from ? -i : i);
		playFrames(range, loop);
	}

	public void singleFrame(int frame) {
		sequence = new int[] {frame};
		index = 0;
		playing = false;
		showFrame();
	}

	private void showFrame() {
		// Listeners get the sheet's frame number, not the place in the sequence.
		for (ClipListener listener : listeners) listener.onFrame(sequence[index]);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		// A long delta can step several frames in one call; time keeps what is left over for the
		// next.
		while (playing && time >= frameTime) {
			time -= frameTime;
			// A looping sequence wraps to its first entry; otherwise the last frame stays shown
			// and onComplete fires once.
			if (index < sequence.length - 1 || loop) {
				index = (index + 1) % sequence.length;
				showFrame();
			} else {
				playing = false;
				for (ClipListener listener : listeners) listener.onComplete();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Drawn from the actor's corner at its size; Entity shifts the clip by half its size to
		// centre it.
		batch.draw(frames.get(sequence[index]), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
