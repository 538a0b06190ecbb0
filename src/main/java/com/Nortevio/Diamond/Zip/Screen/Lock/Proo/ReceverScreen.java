package com.Nortevio.Diamond.Zip.Screen.Lock.Proo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Nortevio.Diamond.Zip.Screen.Lock.Pro.ScreenLockActivity;

public class ReceverScreen extends BroadcastReceiver {

	 /**
	  * Whether the screen is on: set false on SCREEN_OFF and true on SCREEN_ON; a boot broadcast
	  * leaves it unchanged, so it starts true.
	  */
	 public static boolean screenOn=true;
	@Override
	public void onReceive(Context context, Intent intent) {
//       Show the lock screen when the screen turns off, turns on, or the device has booted
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{ screenOn = false; 
		 Intent in = new Intent(context, ScreenLockActivity.class);
         // A receiver's context is not an activity, so Android requires the new task flag to start
         // an activity from here.
         in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
         context.startActivity(in); 
 		Log.d("Screen Test","OFF");
       }
       else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
           screenOn = true;
           Intent in = new Intent(context, ScreenLockActivity.class);
           in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
           context.startActivity(in); 
     		Log.d("Screen Test","ON");
       }else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent in = new Intent(context, ScreenLockActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in); 
       }
	}

}
