/*
 * Robolectric tests drive ScreenLockActivity, and ServiceUpdate with its receiver, through
 * broadcasts, touches, keys, call states and lifecycle steps, then check the background drawable,
 * the queued intents and whether the activity is finishing. The helpers open the activity fully
 * set up, read the resource id behind ziper's background, and send touches on the centre column at
 * fractions of the height. Each test gets a fresh Robolectric application and so fresh
 * preferences, which is why every test saves the settings it needs before opening the activity.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Nortevio.Diamond.Zip.Screen.Lock.Proo.ServiceUpdate;
import com.google.android.gms.ads.InterstitialAd;

import java.security.Permission;
import java.time.Duration;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The lock screen, how it is reached and how it is left. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Preffrenceshare prefs = new Preffrenceshare(app);
	/**
	 * Set by the create listener in unzip; it stays null when no MediaPlayer is ever made, which
	 * the silent test checks.
	 */
	private MediaPlayer player;

	private ScreenLockActivity open(Intent intent) {
		return Robolectric.buildActivity(ScreenLockActivity.class, intent).setup().get();
	}

	private int picture(ScreenLockActivity l) {
		// The drawable's source resource id, compared against R.drawable ids to tell which picture
		// is shown.
		return shadowOf(l.ziper.getBackground()).getCreatedFromResId();
	}

	/** Touches the lock screen at a fraction of its height on the centre strip. */
	private void touch(ScreenLockActivity l, int action, double fractionOfHeight) {
		// x is half of l.width and y is l.height times the fraction, so with a height of 800 the
		// fraction 0.45 touches at y 360.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, l.width / 2f,
				(float) (l.height * fractionOfHeight), 0));
	}

	/**
	 * Static so that SettingCustomTest can reuse it. Idling the main looper delivers the broadcast
	 * first, and getNextStartedActivity pops the intent, so each call sees a new start. The
	 * new-task flag is needed because the start comes from outside an activity.
	 */
	static void assertOpensLockScreenInNewTask(Application app) {
		shadowOf(app.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenLockActivity.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void screenOnAndOffOpenTheLockScreenOnlyWhileTheServiceRuns() {
		// Only onCreate runs, with no start command, so the lock setting is never read and the
		// receiver stays registered although lock defaults to off.
		ServiceController<ServiceUpdate> service = Robolectric.buildService(ServiceUpdate.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertOpensLockScreenInNewTask(app);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertOpensLockScreenInNewTask(app);

		// Destroying unregisters the receiver, so the next broadcast must start nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(app.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootOpensTheLockScreen() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertOpensLockScreenInNewTask(app);
	}

	@Test
	public void lockScreenOpensWithFirstPictureDisablesKeyguardAndStartsTheService() {
		ScreenLockActivity l = open(null);
		assertEquals(R.drawable.a, picture(l));
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		// Pops the started-service queue: the activity itself must have asked for ServiceUpdate.
		assertEquals(ServiceUpdate.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// With the stub, false means either that no load was asked for or that the ad loaded and
		// show then used it up; the test accepts both.
		assertFalse(((InterstitialAd) ReflectionHelpers.getField(l, "interstitial")).isLoaded());

		// Saved after the first open, so the second open proves the theme is read again on each
		// creation.
		prefs.savetheme1(false);
		assertEquals(R.drawable.a1, picture(open(null)));
	}

	/** Drags the zipper down its path, checking each picture; the last stage ends the process. */
	private void unzip(int... pictures) {
		ScreenLockActivity l = open(null);
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		// Registers a 300 ms duration with no preparation delay for the tone's resource URI, since
		// Robolectric's player rejects a source it has no media info for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://"
				+ app.getPackageName() + "/" + R.raw.iphone)), new ShadowMediaPlayer.MediaInfo(300, 0));
		// Eight steps, a DOWN and then seven MOVEs, each at most 0.1 of the height past the last;
		// the repeated 0.1 shows that a move in place still advances the picture.
		double[] path = { 0.1, 0.1, 0.2, 0.3, 0.4, 0.45, 0.55, 0.65 };
		SecurityManager before = System.getSecurityManager();
		// Turns System.exit into a SecurityException carrying the status, while letting every
		// other permission check pass, including restoring the old manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (int i = 0; i < path.length; i++) {
				touch(l, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, path[i]);
				assertEquals("stage " + i, pictures[i], picture(l));
			}
			// The exit may come from a task posted after the last touch, so a second of main
			// looper time is run before concluding it never came; fail throws an AssertionError,
			// which the catch below does not take.
			shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
			fail("the last stage did not end the process");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
			// The eighth picture must still be on screen when the process ends.
			assertEquals(pictures[7], picture(l));
			// A player exists only when sound is on; END means it was released before the exit.
			if (player != null)
				assertEquals("the tone ends before the process", State.END, shadowOf(player).getState());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void unzipPassesEveryPictureAndPlaysTheToneWhenSoundIsOn() {
		prefs.savesound(true);
		unzip(R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
				R.drawable.g, R.drawable.h);
		assertEquals(R.raw.iphone, shadowOf(player).getSourceResId());
	}

	@Test
	public void unzipUnderTheSecondThemeIsSilentWhenSoundIsOff() {
		// Sound keeps its default of off, so no player should be created at all.
		prefs.savetheme1(false);
		unzip(R.drawable.a1, R.drawable.b1, R.drawable.c1, R.drawable.d1, R.drawable.e1,
				R.drawable.f1, R.drawable.g1, R.drawable.h1);
		assertNull(player);
	}

	@Test
	public void touchLeavingThePathReturnsToTheFirstPictureHalfASecondLater() {
		ScreenLockActivity l = open(null);
		// The jump from 0.1 to 0.3 leaves the path, so the picture stays at the second stage, then
		// 499 ms and 1 ms more show the reset comes exactly 500 ms later.
		touch(l, MotionEvent.ACTION_DOWN, 0.1);
		touch(l, MotionEvent.ACTION_MOVE, 0.1);
		touch(l, MotionEvent.ACTION_MOVE, 0.3);
		assertEquals(R.drawable.b, picture(l));
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(R.drawable.b, picture(l));
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(R.drawable.a, picture(l));
	}

	@Test
	public void backDoesNothingAndOnlyPowerAndVolumeKeysAreConsumed() {
		ScreenLockActivity l = open(null);
		l.onBackPressed();
		assertFalse(l.isFinishing());
		for (int key : new int[] { KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP })
			assertTrue(l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		assertFalse(l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(l.isFinishing());
	}

	@Test
	public void onlyACallGoingOffHookFinishesTheLockScreen() {
		ScreenLockActivity l = open(null);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow tells registered listeners of each call state, so ringing must leave the
		// activity open and off hook must finish it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(l.isFinishing());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(l.isFinishing());
	}

	@Test
	public void stopCancelsTheTimerAndDestroyDropsTheClockTaskAndCallListener() {
		ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class).setup();
		ScreenLockActivity l = controller.get();
		controller.stop();
		// A cancelled java.util.Timer throws IllegalStateException on any schedule, which proves
		// stop cancelled it.
		assertThrows(IllegalStateException.class, () -> l.timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
		controller.destroy();
		Handler handler = ReflectionHelpers.getField(l, "handler");
		assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(l, "updateTimeTask")));
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// After destroy no listener may remain, so going off hook must not finish the activity.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(l.isFinishing());
	}

	@Test
	public void killExtraOfOneFinishesAtOnce() {
		assertTrue(open(new Intent().putExtra("kill", 1)).isFinishing());
		assertFalse(open(new Intent().putExtra("kill", 0)).isFinishing());
	}
}
