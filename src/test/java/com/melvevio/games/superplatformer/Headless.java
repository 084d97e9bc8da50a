package com.melvevio.games.superplatformer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.mockito.stubbing.Answer;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.games.StageGame;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The real game on libGDX's headless backend with a mocked GL, driven from the test thread as a
 * player would: touches and keys go to the current screen's stage on the game thread.
 */
public class Headless implements GameTracker {

	/**
	 * Screen and event ids are kept in the order the game reports them. The game thread appends
	 * while the test thread reads, so these lists must tolerate concurrent use.
	 */
	public final List<Integer> screens = new CopyOnWriteArrayList<Integer>();
	public final List<Integer> events = new CopyOnWriteArrayList<Integer>();
	/** The sounds and music the game loaded, by name, as mocks that record what is played. */
	public final Map<String, Sound> sounds = new ConcurrentHashMap<String, Sound>();
	public final Map<String, Music> music = new ConcurrentHashMap<String, Music>();
	private final Audio audio = mock(Audio.class);
	/**
	 * The mocked Audio is installed here, just before the game's own create runs. This replaces
	 * whatever audio the backend set up, so every sound and music load goes through the mock.
	 */
	public final SuperPlatformer game = new SuperPlatformer(this) {
		@Override
		public void create() {
			Gdx.audio = audio;
			super.create();
		}
	};
	public final CountDownLatch disposed = new CountDownLatch(1);
	private final HeadlessApplication app;

	/** Starts the game with its saved data in the given folder under the user's home. */
	public Headless(String prefsDir) {
		GL20 gl = mock(GL20.class);
		// GL status queries on a mock would leave the buffer at 0, and the shaders would count as
		// failed. This answer writes 1 for compile and link status only.
		Answer<Void> compiled = call -> {
			int name = call.getArgument(1);
			if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) call.<IntBuffer>getArgument(2).put(0, 1);
			return null;
		};
		// A handle of 0 means failure in GL, so shaders and programs get 1.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		// Each load is recorded under the file's name without folder or extension, so
		// "sfx/click.wav" becomes "click". A later load of the same name replaces the earlier
		// mock.
		when(audio.newSound(any())).thenAnswer(call -> record(sounds, call.getArgument(0), mock(Sound.class)));
		when(audio.newMusic(any())).thenAnswer(call -> record(music, call.getArgument(0), mock(Music.class)));
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = prefsDir;
		app = new HeadlessApplication(game, config);
		app.addLifecycleListener(new LifecycleListener() {
			public void pause() {
			}

			public void resume() {
			}

			public void dispose() {
				// Counted down once the app has disposed, so exit and tests can wait for the game
				// loop to end.
				disposed.countDown();
			}
		});
	}

	private static <T> T record(Map<String, T> loaded, FileHandle file, T mock) {
		loaded.put(file.nameWithoutExtension(), mock);
		return mock;
	}

	/** Starts the game with fresh saved data. */
	public Headless() {
		// nanoTime gives each instance its own folder, so no saved data carries over between
		// games.
		this(".prefs/superplatformer-test/" + System.nanoTime());
	}

	@Override
	public void trackScreen(int id) {
		screens.add(id);
	}

	@Override
	public void trackEvent(int id) {
		events.add(id);
	}

	/** Runs the task on the game thread and returns its result. */
	public <T> T run(Callable<T> task) throws Exception {
		// get rethrows the task's exception wrapped in an ExecutionException. If the game thread
		// does not run the task within 10 s, it throws a TimeoutException instead.
		FutureTask<T> future = new FutureTask<T>(task);
		app.postRunnable(future);
		return future.get(10, TimeUnit.SECONDS);
	}

	public StageGame screen() throws Exception {
		return run(() -> (StageGame) game.getScreen());
	}

	/** Waits until the game shows a screen of the given type. */
	public <T extends StageGame> T waitFor(Class<T> type) throws Exception {
		// Polls every 20 ms for up to 10 s. Each poll is a round trip to the game thread.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			StageGame screen = screen();
			if (type.isInstance(screen)) return type.cast(screen);
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName() + " but " + screen());
	}

	/** Lets the game run its frames for the given time. */
	public void idle(float seconds) throws InterruptedException {
		// This is wall-clock time; the game thread runs frames at its own rate meanwhile.
		Thread.sleep((long) (seconds * 1000));
	}

	/** The first actor of the type under the group, depth first. */
	public static <T extends Actor> T find(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			// A matching group is returned before any of its children are searched. The result is
			// null when nothing matches.
			if (type.isInstance(actor)) return type.cast(actor);
			if (actor instanceof Group) {
				T found = find((Group) actor, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The visible actor under the group that shows the atlas region: an image, or a button whose up image it is. */
	public static Actor region(Group group, String name) {
		// Regions are matched by identity with the atlas's region. An invisible actor hides its
		// whole subtree from the search.
		TextureRegion region = SuperPlatformer.atlas.findRegion(name);
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable() : actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
			if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() == region) return actor;
			if (actor instanceof Group) {
				Actor found = region((Group) actor, name);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Whether a label under the group reads the text. */
	public static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// The label's whole text must equal the given text.
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
			if (actor instanceof Group && shows((Group) actor, text)) return true;
		}
		return false;
	}

	/** A level that the player has started, owned by the game; make it on the game thread and drive it with step. */
	public Level playing() {
		Level level = new LevelFree();
		level.setCallback(game);
		// State 1 is what the StartTab touch sets in a real run. The level has no screen, so it
		// only advances when update is called.
		level.state = 1;
		return level;
	}

	/** Runs the level's frames of 1/60 s. */
	public static void step(Level level, int frames) {
		// A fixed step keeps frame counts repeatable from run to run.
		for (int i = 0; i < frames; i++) level.update(1 / 60f);
	}

	/** The first entity of the type in the level's world, or null. */
	public static <T extends Entity> T first(Level level, Class<T> type) {
		for (Entity entity : level.getEntities()) {
			if (type.isInstance(entity)) return type.cast(entity);
		}
		return null;
	}

	/** The current screen's actors; read them on the game thread. */
	public Group root() {
		// This does not switch to the game thread itself; callers wrap it in run.
		return ((StageGame) game.getScreen()).getRoot();
	}

	/** Whether a label of the current screen reads the text. */
	public boolean shows(String text) throws Exception {
		return run(() -> shows(root(), text));
	}

	/** Touches what shows the atlas region on the current screen. */
	public void touch(String region) throws Exception {
		Actor actor = run(() -> region(root(), region));
		if (actor == null) throw new AssertionError("nothing shows " + region);
		touch(actor);
	}

	/** Touches the actor at its centre, as a finger would on the current screen. */
	public void touch(Actor actor) throws Exception {
		run(() -> {
			StageGame stage = (StageGame) actor.getStage();
			// The viewport is set to 1024x600 with a centred camera before converting, so the
			// stage-to-screen mapping does not depend on the headless graphics size.
			stage.getViewport().update(1024, 600, true);
			Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			// A tap is a down and an up at the same point, with pointer 0 and button 0.
			stage.touchDown((int) point.x, (int) point.y, 0, 0);
			stage.touchUp((int) point.x, (int) point.y, 0, 0);
			return null;
		});
	}

	public void key(int keycode) throws Exception {
		run(() -> ((StageGame) game.getScreen()).keyDown(keycode));
	}

	public void exit() throws InterruptedException {
		app.exit();
		// Waits up to 10 s for dispose; if the wait times out, nothing is reported.
		disposed.await(10, TimeUnit.SECONDS);
	}
}
