package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * One screen of the game: a 1024x600 stage that scales to the window. Codes raised through
 * call(int) go to the Callback that the owner set.
 */
public class StageGame extends Stage implements Screen {

	/**
	 * The virtual size the stage is laid out in, whatever the window.
	 */
	public static final float WIDTH = 1024, HEIGHT = 600;

	public interface Callback {
		void call(StageGame screen, int code);
	}

	private Callback callback;

	public StageGame() {
		// FitViewport keeps this ratio and scales it to fit the window.
		super(new FitViewport(WIDTH, HEIGHT));
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(int code) {
		// With no callback set the code is dropped.
		if (callback != null) callback.call(this, code);
	}

	/** Hands the name to onDelayCall once the delay is over. */
	public void delayCall(final String name, float delay) {
		// The delay counts the deltas passed to act, which render calls each frame.
		addAction(Actions.delay(delay, Actions.run(new Runnable() {
			public void run() {
				onDelayCall(name);
			}
		})));
	}

	protected void onDelayCall(String name) {
	}

	/** Called once a frame before the actors act. */
	protected void update(float delta) {
	}

	public void addChild(Actor actor) {
		addActor(actor);
	}

	public void removeChild(Actor actor) {
		actor.remove();
	}

	/** Sizes the actor to cover the screen, keeping its ratio if asked, and centres it. */
	public void fillScreen(Actor actor, boolean stretch, boolean keepRatio) {
		// Factors that would bring each side to the screen's size.
		float sx = getWidth() / actor.getWidth(), sy = getHeight() / actor.getHeight();
		// With keepRatio both axes take the larger factor so the actor covers the screen: a
		// 512x200 actor gets 3 on both, 1536x600, overflowing the width.
		if (keepRatio) sx = sy = Math.max(sx, sy);
		// stretch changes the size; otherwise the scale, which centerActorXY counts in.
		if (stretch) actor.setSize(actor.getWidth() * sx, actor.getHeight() * sy);
		else actor.setScale(sx, sy);
		centerActorXY(actor);
	}

	public void centerActorXY(Actor actor) {
		actor.setPosition((getWidth() - actor.getWidth() * actor.getScaleX()) / 2, (getHeight() - actor.getHeight() * actor.getScaleY()) / 2);
	}

	@Override
	public void render(float delta) {
		// update runs before the actors act, so what it sets is used in this frame's act and draw.
		update(delta);
		act(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		draw();
	}

	@Override
	public void show() {
		// The stage takes input from when it is shown.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void resize(int width, int height) {
		// true centres the camera on the 1024x600 world.
		getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}
}
