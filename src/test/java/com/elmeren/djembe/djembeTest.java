/*
 * Robolectric tests that drive the djembe activity through its lifecycle and check that its four
 * pads play sounds, which ad banner shows, and when ads are refreshed. launch() builds the
 * activity, takes its refresh thread's looper by reflection, and settle() runs that looper and
 * then the main looper so requests and their posted answers both complete. The static hasAd flags
 * decide whether each ad network finds an ad, and requests() counts refresh requests through
 * logged messages.
 */
package com.elmeren.djembe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class djembeTest {
	private static final long REFRESH_INTERVAL = 3 * 60 * 1000;
	private ActivityController<djembe> controller;
	private Looper refreshLooper;

	@After
	public void tearDown() {
		// The hasAd flags are static and outlive a test, so they are reset here to keep each
		// test's ad outcome independent.
		MobFoxView.hasAd = false;
		MobclixAdView.hasAd = false;
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Launches the activity as Android does. */
	private djembe launch() {
		controller = Robolectric.buildActivity(djembe.class).create();
		// Read between create() and start() so the looper is already in hand when the first
		// settle() runs.
		refreshLooper = ReflectionHelpers.getField(controller.get(), "refreshLooper");
		controller.start().postCreate(null).resume().postResume().visible();
		settle();
		return controller.get();
	}

	/** Handles what is due on the refresh thread, then delivers the ad answers on the main thread. */
	private void settle() {
		// The refresh looper goes first because its work posts ad answers to the main looper; the
		// other order would leave those answers undelivered.
		shadowOf(refreshLooper).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	private static long requests() {
		return ShadowLog.getLogsForTag("Log").stream().filter(l -> l.msg.startsWith("Refresh Ad message received")).count();
	}

	/**
	 * Polls in real time, every 5 ms for up to 5000 ms, rather than idling a looper.
	 */
	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private ViewFlipper banner(djembe activity) {
		LinearLayout layout = activity.findViewById(R.id.main_layout);
		// The banner is the layout's last child; with five children that is the one after the four
		// pads.
		return (ViewFlipper) layout.getChildAt(layout.getChildCount() - 1);
	}

	private void assertBannerShows(djembe activity, int child) {
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
		assertEquals(child, banner(activity).getDisplayedChild());
	}

	private static void touch(Button pad, int action) {
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void startShowsFourPadsThatPlayTheirOwnSoundOnFingerDown() {
		djembe activity = launch();
		int[] pads = { R.id.dj1, R.id.dj2, R.id.dj3, R.id.dj4 };
		int[] sounds = { R.raw.djembe1, R.raw.djembe2, R.raw.djembe3, R.raw.djembe4 };
		LinearLayout layout = activity.findViewById(R.id.main_layout);
		assertEquals(5, layout.getChildCount());
		assertEquals(View.GONE, banner(activity).getVisibility());
		for (int pad : pads) {
			// Up and move touches come first, so the single playback per sound asserted below
			// shows that only a finger-down plays.
			touch(activity.findViewById(pad), MotionEvent.ACTION_UP);
			touch(activity.findViewById(pad), MotionEvent.ACTION_MOVE);
		}
		for (int i = 0; i < pads.length; i++) {
			int sound = sounds[i];
			touch(activity.findViewById(pads[i]), MotionEvent.ACTION_DOWN);
			waitFor(() -> shadowOf(activity.sp).wasResourcePlayed(sound));
		}
		for (int sound : sounds)
			assertEquals(1, shadowOf(activity.sp).getResourcePlaybacks(sound).size());
	}

	@Test
	public void mobFoxAdIsShownFirst() {
		MobFoxView.hasAd = true;
		MobclixAdView.hasAd = true;
		djembe activity = launch();
		// Launch makes exactly one request, and child 0 of the banner is the MobFox view.
		assertEquals(1, requests());
		assertBannerShows(activity, 0);
	}

	@Test
	public void withoutMobFoxAdMobclixAdIsShown() {
		MobclixAdView.hasAd = true;
		djembe activity = launch();
		assertBannerShows(activity, 1);
	}

	@Test
	public void withoutAnyAdTheBannerStaysHiddenAndMobFoxFailureFallsBack() {
		djembe activity = launch();
		assertEquals(View.GONE, banner(activity).getVisibility());
		MobclixAdView.hasAd = true;
		// Reports a MobFox failure directly; only the main looper is idled because the fallback
		// answer is posted there.
		activity.bannerLoadFailed(new RequestException("timeout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertBannerShows(activity, 1);
	}

	@Test
	public void nextRequestComesThreeMinutesAfterEachResult() {
		MobFoxView.hasAd = true;
		djembe activity = launch();
		MobFoxView.hasAd = false;
		advance(REFRESH_INTERVAL);
		assertEquals(2, requests());
		// Neither network had an ad this time: the MobFox banner stays as it was.
		assertBannerShows(activity, 0);
		// The third request is timed from the second result: at one millisecond short of the
		// interval the count stays 2, and one more millisecond makes it 3.
		advance(REFRESH_INTERVAL - 1);
		assertEquals(2, requests());
		advance(1);
		assertEquals(3, requests());
	}

	@Test
	public void noRequestWhilePausedOneOnResumeAndDestroyEndsTheRefreshThread() {
		djembe activity = launch();
		MobFoxView.hasAd = true;
		controller.pause();
		// Two full intervals pass while paused and the count stays 1; resume then makes one
		// request at once.
		advance(2 * REFRESH_INTERVAL);
		assertEquals(1, requests());
		controller.resume();
		settle();
		assertEquals(2, requests());
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
		controller.pause().stop().destroy();
		// Cleared so that tearDown does not pause and destroy the activity a second time.
		controller = null;
		waitFor(() -> ShadowLog.getLogsForTag("Log").stream().anyMatch(l -> l.msg.equals("Refresh Thread stopped")));
	}
}
