/*
 * Shows a zipper-style screen over the system lock and ends the whole process once the user drags
 * down a strip in the middle of the screen. onCreate loads ads, picks the drawable set from the
 * saved theme, disables the keyguard, starts ServiceUpdate, listens for call state and derives the
 * strip bounds and band sizes from the display size. onTouchEvent then walks seven stage flags in
 * order, and each step swaps the background frame. The last step plays the unlock sound or exits
 * at once. An off-hook call finishes the activity, and a lift or a stray move clears the flags
 * after half a second.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Nortevio.Diamond.Zip.Screen.Lock.Proo.ServiceUpdate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * Raw resource id of the tone played on unlock. It is set in onCreate and read by playSound.
	 */
	protected int unlockSound;
	private InterstitialAd interstitial;
	TextView tvTimeDate, tvTimeDate2, tvAmPm, tvhours, tvmins, tvsecs, tvdays,
			slideTxt;
	TextView countdown;
	Timer timer;
	Typeface typeface2;
	Typeface typeface3;
    RelativeLayout ziper;
	boolean gone = false;
	SimpleDateFormat sdf;
	SimpleDateFormat sdf2;
	SimpleDateFormat sdf3;
	String formateDate, formateDate2, formateDate3;
	private Handler handler;
	private Runnable updateTimeTask;
	int x;
	float y;
	/**
	 * The stage flags record how far down the strip the drag has reached. Each one is set only
	 * while the one before it is already set, and the delayed reset in onTouchEvent clears all
	 * seven together.
	 */
	private boolean stage1;
	private boolean stage2;
	private boolean stage3;
	private boolean stage4;
	private boolean stage5;
	private boolean stage6;
	private boolean stage7;
	/**
	 * leftEdge and rightEdge bound the touch strip horizontally, midY splits the screen into the
	 * upper and lower ranges, and step2 is the band height in the lower range.
	 */
	float leftEdge, rightEdge, midY, step2;
	/**
	 * firstSpan runs from top to midY and is cut into six step1 bands. secondSpan runs from midY
	 * to the bottom and is cut into five step2 bands.
	 */
	float firstSpan, secondSpan;
	float step1, zCoord;
	int height,top;
	int width;
	public static final int TIME_UPDATE_INTERVAL_MSEC = 1000;
	ImageView img;
	Preffrenceshare sh;
	private MediaPlayer mp;
	MediaPlayer mp1, mp2;
	ImageView left1;
	private AdView adView;
	float position;
	IntentFilter filter;
	BroadcastReceiver mReciever;
	StateListener phoneStateListener;
    
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyguard-dialog type and FLAG_SHOW_WHEN_LOCKED let this window appear above the lock
		// screen. FLAG_KEEP_SCREEN_ON keeps the display from timing out while it is shown.
		getWindow().setType(
				WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen_lock);
        AdView adView = this.findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		
		interstitial.loadAd(adRequest);
		// The listener shows the interstitial as soon as it loads, without any user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		sh = new Preffrenceshare(ScreenLockActivity.this);
		unlockSound = R.raw.iphone;
		ziper=findViewById(R.id.ziper);
		// loadTheme1 chooses between two drawable sets, a through h or a1 through h1. The same
		// choice is made again at every frame change.
		if (sh.loadTheme1()) {
			ziper.setBackgroundResource(R.drawable.a
					);
		} else {
			ziper.setBackgroundResource(R.drawable.a1
					);
		}
		ziper.setOnTouchListener(this);
        
		// Disable the keyguard
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = keyguardManager
				.newKeyguardLock("keyguard");
		// Turning off the system keyguard leaves this activity as the screen the user has to pass.
		keyguardLock.disableKeyguard();

		// ---- Kill Screen Lock ---- //
		if (getIntent() != null && getIntent().hasExtra("kill"))
			if (getIntent().getExtras().getInt("kill") == 1)
				finish();

		// start service
		try {
			// The catch swallows any exception. If startService throws, the call listener is never
			// registered and phoneStateListener stays null.
			startService(new Intent(ScreenLockActivity.this,
					ServiceUpdate.class));
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");
		} catch (Exception ex) {

		}
		// task that only reschedules itself every second
		if (updateTimeTask == null) {
			updateTimeTask = new Runnable() {
				@Override
				public void run() {
				  
					// This runnable reposts itself every second. Only removeCallbacks, below and
					// in onDestroy, cancels it.
					handler.postDelayed(this, TIME_UPDATE_INTERVAL_MSEC);
				}
			};
		}

		if (handler == null)
			handler = new Handler();

		// Removing the task before posting keeps at most one pending copy of it on this handler.
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, TIME_UPDATE_INTERVAL_MSEC);

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

	//===============for screen specifications====================
		
	
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		top=ziper.getTop();
		// This makes a 150-pixel strip centred horizontally. With width 1080 it runs from 465 to
		// 615. width / 2 is integer division.
		leftEdge = width / 2 - 75;
		rightEdge = width / 2 + 75;
		midY = height / 2;
		firstSpan = midY - top;
		secondSpan = height - midY;
		// Worked example with height 1920 and top 0: midY is 960, firstSpan is 960, step1 is 160,
		// secondSpan is 960 and step2 is 192. Stages 1 and 2 need y in (0,320), stage 3 needs
		// (320,480], and so on up to stage 7 at (960,1120]. The unlock branch needs stage7 and y
		// in (960,1344].
		step1 = firstSpan / 6;
		step2 = secondSpan / 5;

	}

	/**
	 * Shows the interstitial only once it has finished loading. The ad listener in onCreate calls
	 * this from onAdLoaded.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventConsumed = true;
		x = (int) (event.getX());
		y = event.getY();
		// The cases share fall-through. An unmatched DOWN is tested as a MOVE, an unmatched MOVE
		// runs the UP reset, and the reset runs the default case, whose super result replaces the
		// true set above. Only a matched step breaks early.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts only inside the strip and within the top two step1 bands. It shows
			// the first frame and sets stage1.
			if (x > leftEdge && x < rightEdge && y > top && y < (top + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.a);
				} else {
					ziper.setBackgroundResource(R.drawable.a1);
				}
				stage1 = true;
				break;
			}
			// a touch outside the zipper head falls through
		case MotionEvent.ACTION_MOVE:
			// Each branch needs the previous flag and the finger in the next band, so jumping
			// ahead fails every test and drops into the reset. Order matters because flags stay
			// set: while the finger stays in a band, the earlier branch keeps matching. In the
			// 1920 example, a move in (960,1120] keeps re-entering the stage7 branch, so unlocking
			// needs y in (1120,1344].
			if (stage1 && x > leftEdge && x < rightEdge  && y > top && y < (top + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.b);
				} else {
					ziper.setBackgroundResource(R.drawable.b1);
				}
				stage2 = true;
				break;
			} else if (stage2 && x > leftEdge && x < rightEdge
					&& y > (top + step1 + step1) && y <= (top + step1 + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.c);
				} else {
					ziper.setBackgroundResource(R.drawable.c1);
				}
				stage3 = true;
				break;
			} else if (stage3 && x > leftEdge && x < rightEdge
					&& y > (top + step1 + step1 + step1) && y <= (top + step1 + step1 + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.d);
				} else {
					ziper.setBackgroundResource(R.drawable.d1);
				}
				stage4 = true;
				break;
			} else if (stage4 && x > leftEdge && x < rightEdge
					&& y > (top + step1 + step1 + step1 + step1) && y <= (top + step1 + step1 + step1
							+ step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.e);
				} else {
					ziper.setBackgroundResource(R.drawable.e1);
				}
				stage5 = true;
				break;
			} else if (stage5 && x > leftEdge && x < rightEdge
					&& y > (top + step1 + step1 + step1 + step1 + step1) && y <= (top + step1 + step1 + step1
							+ step1 + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.f);
				} else {
					ziper.setBackgroundResource(R.drawable.f1);
				}
				stage6 = true;
				break;
			} else if (stage6 && x > leftEdge && x < rightEdge
					&& y > (top + step1 + step1 + step1 + step1 + step1 + step1) && y <= (top + step1 + step1 + step1
							+ step1 + step1 + step1 + step1)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.g);
				} else {
					ziper.setBackgroundResource(R.drawable.g1);
				}
				stage7 = true;
				break;
			} else if (stage7 && x > leftEdge && x < rightEdge
					&& y > midY	&& y <= (midY + step2 + step2)) {
				if (sh.loadTheme1()) {
					ziper.setBackgroundResource(R.drawable.h);
				} else {
					ziper.setBackgroundResource(R.drawable.h1);
				}
				// playSound starts the tone only when sound is enabled. Its completion callback
				// then ends the process.
				playSound();
				// System.exit ends the whole process, so anything that must happen on unlock has
				// to come before this call. With sound on, playSound ends it once the tone is over.
				if (!sh.loadSound())
					System.exit(0);
				
				eventConsumed = false;
				break;
			}
			// a move that leaves the zipper path falls through and resets it

		case MotionEvent.ACTION_UP:
			// The reset runs 500 ms later on a new Handler. It restores the first frame and clears
			// every flag, so a new drag has to begin at stage1 again.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (sh.loadTheme1()) {
						ziper.setBackgroundResource(R.drawable.a);
					} else {
						ziper.setBackgroundResource(R.drawable.a1);
					}
					stage1 = false;
					stage2 = false;
					stage3 = false;
					stage4 = false;
					stage5 = false;
					stage6 = false;
					stage7 = false;
				}
			}, 500);

		default:
			eventConsumed = super.onTouchEvent(event);
			break;

		}
		return eventConsumed;

	}

	/**
	 * Finishes the activity when the call state becomes off-hook. Idle and ringing states do
	 * nothing here.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {

			case TelephonyManager.CALL_STATE_OFFHOOK:
				/**
				 * A call is dialing, active or on hold
				 */
				System.out.println("Call Activity");
				finish();

				break;
			}
		}
	}

	/**
	 * The body is empty and never calls super, so Back does not close the lock screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {

	}

	protected void onStart() {
		super.onStart();
		// A new Timer is created on each onStart and cancelled in onStop. It posts an empty
		// runnable to the UI thread once a second.
		timer = new Timer("DigitalClock");
		final Calendar calendar = Calendar.getInstance();

		final Runnable updateTask = new Runnable() {
			@Override
			public void run() {
			     
			}
		};

		// Refreshing updates every one second

		// Delay the first run so that it starts at the next full second
		int FIRST = 999 - calendar.get(Calendar.MILLISECOND);
		// Worked example: if calendar reads 12:00:00.250, FIRST is 999 - 250 = 749 ms, so the
		// first tick lands near the next full second. Later ticks follow at a fixed 1000 ms rate.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(updateTask);
			}
		}, FIRST, TIME_UPDATE_INTERVAL_MSEC);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes power and volume key events in this window. Every other key
		// returns false without reaching super, so the activity's default key dispatch is skipped
		// as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

			return true;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each onStart creates a new Timer, so the current one has to be cancelled here.
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting task. The null check covers the case where the try block in
		// onCreate failed before the listener was created.
		handler.removeCallbacks(updateTimeTask);
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touches on ziper unhandled by this listener, so, when the view
		// does not consume them, they reach onTouchEvent above.
		return false;
	}

	/**
	 * Plays only when loadSound is true. The player releases itself in its completion callback,
	 * which then ends the process.
	 */
	private void playSound() {
		if (sh.loadSound()) {
			Log.d("*****", "sound is called");
			// MediaPlayer.create returns a player that is already prepared, so start can follow
			// without a prepare call.
			MediaPlayer mp = MediaPlayer.create(this, unlockSound);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					System.exit(0);
				}
			});
			mp.setLooping(false);
			mp.start();

		}

		else {
			Log.d("*****", "sound is  not   called");
		}
	}
}
