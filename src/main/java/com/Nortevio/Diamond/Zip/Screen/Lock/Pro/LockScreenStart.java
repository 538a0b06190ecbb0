/*
 * Hands straight off to ServiceUpdate, which itself checks the saved lock setting; finishing
 * inside onCreate sends Android to onDestroy without ever starting or resuming this activity.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Nortevio.Diamond.Zip.Screen.Lock.Proo.ServiceUpdate;

/**
 * Has no window of its own: starts the lock service and finishes.
 */
public class LockScreenStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, ServiceUpdate.class));
		finish();
	}
}
