/*
 * Robolectric tests of SettingCustom cover its views and interstitials after setup, the three
 * settings saved through Preffrenceshare with a toast each, how saved values come back on
 * reopening, the store links, and the hand-off from leaving settings to ServiceUpdate.
 * startNextActivity and startService pop the intent the app last queued and run it, so a chain
 * such as a button, then the next activity, then the service can be followed one step at a time.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import com.Nortevio.Diamond.Zip.Screen.Lock.Proo.ServiceUpdate;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, and leaving it for the lock service. */
@RunWith(RobolectricTestRunner.class)
public class SettingCustomTest {
	/**
	 * The exact data that both the more-apps button and the more image must put in their view
	 * intent.
	 */
	private static final String STORE = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
	private final Application app = RuntimeEnvironment.getApplication();
	private final Preffrenceshare prefs = new Preffrenceshare(app);

	private SettingCustom open() {
		return Robolectric.buildActivity(SettingCustom.class).setup().get();
	}

	private void clickAndExpect(SettingCustom s, int id, String toast) {
		s.findViewById(id).performClick();
		// Reads the most recent toast, so each click must raise its own toast for the expected
		// text to match.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private boolean checked(Activity a, int id) {
		// Both the switches and the radio buttons are CompoundButtons, so one cast reads either.
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	/** Starts the activity that the app last asked for, as Android would. */
	static Activity startNextActivity(Application app) {
		// Throws a NullPointerException if nothing was started, since the popped intent is then
		// null.
		Intent next = shadowOf(app).getNextStartedActivity();
		// Loads the class by the component's name and runs create through resume with the intent,
		// as a real launch would.
		return Robolectric.buildActivity(ReflectionHelpers.loadClass(app.getClassLoader(),
				next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void launcherOpensSettingsWithItsViewsAndShowsItsInterstitial() {
		// The launch intent comes from the manifest, so this proves SettingCustom is the launcher
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		app.startActivity(launch);
		Activity s = startNextActivity(app);
		assertTrue(s instanceof SettingCustom);
		for (int id : new int[] { R.id.adView, R.id.sb_lock, R.id.sb_sound, R.id.radio0, R.id.radio1,
				R.id.button1, R.id.button2, R.id.mor })
			assertNotNull(s.findViewById(id));
		// The stub posts each load to the main looper, which setup runs, so the second being
		// loaded and the first not is consistent with the first having been shown once it loaded.
		assertFalse(((InterstitialAd) ReflectionHelpers.getField(s, "interstitial")).isLoaded());
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(s, "interstitialAds")).isLoaded());
	}

	@Test
	public void lockSwitchSavesAndToasts() {
		SettingCustom s = open();
		// Lock defaults to off, so the first click turns it on and the second turns it off.
		clickAndExpect(s, R.id.sb_lock, "lock on");
		assertTrue(prefs.loadLock());
		clickAndExpect(s, R.id.sb_lock, "lock off");
		assertFalse(prefs.loadLock());
	}

	@Test
	public void soundSwitchSavesAndToasts() {
		SettingCustom s = open();
		clickAndExpect(s, R.id.sb_sound, "sound on");
		assertTrue(prefs.loadSound());
		clickAndExpect(s, R.id.sb_sound, "sound off");
		assertFalse(prefs.loadSound());
	}

	@Test
	public void themeRadiosSaveAndToast() {
		SettingCustom s = open();
		clickAndExpect(s, R.id.radio1, "theme1 off");
		assertFalse(prefs.loadTheme1());
		clickAndExpect(s, R.id.radio0, "theme1 on");
		assertTrue(prefs.loadTheme1());
	}

	@Test
	public void reopenedSettingsShowWhatWasSavedWhenLockIsOn() {
		prefs.savelock(true);
		prefs.savesound(true);
		prefs.savetheme1(false);
		SettingCustom s = open();
		assertTrue(checked(s, R.id.sb_lock));
		assertTrue(checked(s, R.id.sb_sound));
		assertTrue(checked(s, R.id.radio1));
		assertFalse(checked(s, R.id.radio0));
	}

	@Test
	public void reopenedSettingsRestoreNothingWhenLockIsOff() {
		// Sound is saved on but lock is not, so the switches must stay unchecked, and even radio0
		// stays unchecked although theme1 defaults to true.
		prefs.savesound(true);
		SettingCustom s = open();
		assertFalse(checked(s, R.id.sb_lock));
		assertFalse(checked(s, R.id.sb_sound));
		assertFalse(checked(s, R.id.radio0));
	}

	@Test
	public void moreAppsOpensTheStoreAndMoreImageShowsItsInterstitialFirst() {
		SettingCustom s = open();
		s.findViewById(R.id.button2).performClick();
		Intent view = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE, view.getDataString());

		InterstitialAd more = ReflectionHelpers.getField(s, "interstitialAds");
		// The stub's show clears isLoaded, so false afterwards proves show was called before the
		// store opened.
		s.findViewById(R.id.mor).performClick();
		assertFalse(more.isLoaded());
		assertEquals(STORE, shadowOf(s).getNextStartedActivity().getDataString());
	}

	@Test
	public void startButtonLeadsToARunningLockServiceThatScreenOffReaches() {
		// With lock on, the service started below must keep running instead of stopping itself.
		prefs.savelock(true);
		SettingCustom s = open();
		s.findViewById(R.id.button1).performClick();
		assertTrue(s.isFinishing());
		// The activity that button1 queued must finish at once after asking for the service.
		assertTrue(startNextActivity(app).isFinishing());
		ServiceController<ServiceUpdate> service = startService();
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ScreenLockActivityTest.assertOpensLockScreenInNewTask(app);
	}

	@Test
	public void backLeadsToALockServiceThatStopsItselfWhenLockIsOff() {
		SettingCustom s = open();
		// Lock is left at its default of off here.
		s.onBackPressed();
		assertTrue(s.isFinishing());
		startNextActivity(app);
		ServiceController<ServiceUpdate> service = startService();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// A service that stopped itself is not destroyed by Robolectric on its own, so destroy
		// runs onDestroy and unregisters the receiver before the broadcast.
		service.destroy();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Runs the service that the app last asked to start. */
	private ServiceController<ServiceUpdate> startService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceUpdate.class.getName(), started.getComponent().getClassName());
		// Creates and then starts with flags 0 and start id 1, as Android does for a first start,
		// so onStartCommand reads the saved lock setting.
		return Robolectric.buildService(ServiceUpdate.class, started).create().startCommand(0, 1);
	}
}
