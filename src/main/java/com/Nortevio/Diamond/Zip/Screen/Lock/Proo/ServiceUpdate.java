/*
 * The receiver is registered in onCreate and removed in onDestroy, so screen events reach it only
 * between the two, while onStartCommand rereads the lock setting on every start request.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Proo;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.Nortevio.Diamond.Zip.Screen.Lock.Pro.Preffrenceshare;

/**
 * Keeps the lock armed: while it runs, screen on and off reach ReceverScreen, which Android only
 * delivers to receivers registered at run time. It stops itself when the lock setting is off.
 */
public class ServiceUpdate extends Service {
	private ReceverScreen receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		receiver = new ReceverScreen();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// stopSelf still leads to onDestroy, which unregisters the receiver; START_STICKY asks
		// Android to recreate a running service whose process was killed.
		if (!new Preffrenceshare(this).loadLock())
			stopSelf();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
