/*
 * Builds the Android activity under Robolectric, using the ad classes from stubs, and checks the
 * full-screen window with the game view, the banner's place for each tracked screen id, the
 * interstitial's load and show cycle, the vibration for event 105 and the banner's destroy. The
 * private fields adView, interstitial and adListener are read by reflection.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** Runs the Android start as Robolectric starts it, with the ad stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {

	private ActivityController<SuperPlatformerAndroid> controller;
	private SuperPlatformerAndroid activity;
	private AdView adView;

	@Before
	public void start() {
		// the activity's AsyncTasks run their background part at once; the UI part when the looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
		activity = controller.get();
		adView = ReflectionHelpers.getField(activity, "adView");
	}

	private void track(int... ids) {
		for (int id : ids) activity.trackScreen(id);
		// trackScreen work reaches the views only once the main looper idles, so each call idles
		// it before the checks.
		ShadowLooper.idleMainLooper();
	}

	private InterstitialAd interstitial() {
		return ReflectionHelpers.getField(activity, "interstitial");
	}

	@Test
	public void opensFullScreenWithGameViewAndBannerLoadedOnce() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(main.getChildAt(0) instanceof GLSurfaceView);

		ViewGroup banner = (ViewGroup) adView.getParent();
		assertEquals(1, banner.getChildCount());
		// The stub's loadAd reports onAdLoaded at once; the banner still holding one child shows a
		// second load adds no second view.
		adView.loadAd(new AdRequest.Builder().build());
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void screensShowAndHideTheBanner() {
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup banner = (ViewGroup) adView.getParent();
		for (int id : new int[] {7, 8, 101, 102, 103}) {
			// Tracking each id twice must leave the banner under the main layout once, beside the
			// game view, for two children in all.
			track(1, id, id);
			assertSame("screen " + id, main, banner.getParent());
			assertEquals(2, main.getChildCount());
		}
		for (int id : new int[] {1, 4, 6, 104}) {
			// These ids detach the banner after 7 has attached it.
			track(7, id, id);
			assertNull("screen " + id, banner.getParent());
		}
	}

	@Test
	public void interstitialLoadsOnceUntilShownOrFailed() {
		// Id 5 loads an interstitial, and a later 9 and 5 keep that same one while it is unshown.
		track(5);
		InterstitialAd first = interstitial();
		assertTrue(first.isLoaded());
		track(9, 5);
		assertSame(first, interstitial());

		// Id 2 shows it; after that 9 makes a new one, and after a failed load 5 makes another.
		track(2);
		assertTrue(first.shown);
		track(9);
		InterstitialAd second = interstitial();
		assertNotSame(first, second);

		ReflectionHelpers.<AdListener>getField(activity, "adListener").onAdFailedToLoad(3);
		track(5);
		assertNotSame(second, interstitial());
	}

	@Test
	public void hitVibrates200ms() {
		activity.trackEvent(105);
		ShadowLooper.idleMainLooper();
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void destroyDestroysTheBanner() {
		controller.destroy();
		assertTrue(adView.destroyed);
	}
}
