/*
 * A settings screen that stores the lock, sound and theme choices in Preffrenceshare, the store
 * ScreenLockActivity reads for sound and theme. onCreate loads a banner and two interstitials. One
 * is shown as soon as it loads, and the other only when the image link is tapped. onCreate then
 * restores the controls and attaches listeners. Each switch change saves at once and shows a
 * toast. onRadioButtonClicked saves the theme choice, though nothing in this code registers it as
 * a listener. The start button and Back both open LockScreenStart and finish this screen.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingCustom extends Activity  {
	
private InterstitialAd interstitial;
	Preffrenceshare shs;
	/**
	 * These fields hold the last value saved from this screen. theme1 starts true.
	 */
	private boolean lock = false;
	private boolean sound = false;
	private boolean theme1 = true;
	/**
	 * A second interstitial, shown only from the image tap. Unlike interstitial, it has no
	 * listener, so it never shows on its own.
	 */
	private InterstitialAd interstitialAds = null;
	private SwitchButton sblock, sbsound;
	 RadioButton radio1,radio2;
	ImageView more;

	Button btn,morebtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		
		AdView adView = this.findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAds.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		
		shs = new Preffrenceshare(this);
		sblock = findViewById(R.id.sb_lock);
		sbsound = findViewById(R.id.sb_sound);
		radio1=findViewById(R.id.radio0);
		radio2=findViewById(R.id.radio1);
		
		// restore the saved settings only when the lock is enabled
		if (shs.loadLock()) 
			{
			// Restored states are set before the listeners below are attached, so restoring them
			// neither saves again nor shows toasts.
			sblock.setChecked(true);
			
			if (shs.loadSound())
				
				sbsound.setChecked(true);
              if(shs.loadTheme1())
               radio1.setChecked(true);
              else
            	  radio2.setChecked(true);
			
		}

		btn = findViewById(R.id.button1);
		morebtn=findViewById(R.id.button2);
		more = findViewById(R.id.mor);
		morebtn.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {

				 String url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
				 Intent i = new Intent(Intent.ACTION_VIEW);
				 i.setData(Uri.parse(url));
				 startActivity(i);

				 
			 }

			});
		more.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {

				 // The ad shows only if it has loaded. The store page opens either way.
				 if (interstitialAds.isLoaded()) {
						interstitialAds.show();
					}
				 
				 String url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
				 Intent i = new Intent(Intent.ACTION_VIEW);
				 i.setData(Uri.parse(url));
				 startActivity(i);

				 
			 }

			});
		
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent i= new Intent(getApplicationContext(),LockScreenStart.class);
				startActivity(i);
				finish();
			}
		});

		sblock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Each toggle is written to the store immediately. ScreenLockActivity calls
				// loadSound again on every unlock, so a sound change takes effect on the next
				// unlock.
				lock = isChecked;
				shs.savelock(lock);
				Toast.makeText(SettingCustom.this,
						"lock " + (lock ? "on" : "off"),
						Toast.LENGTH_SHORT).show();
			}
		});

		sbsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				sound = isChecked;
				shs.savesound(sound);
				Toast.makeText(SettingCustom.this,
						"sound " + (sound ? "on" : "off"),
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onBackPressed() {
			
			// Back leads to the same place as the start button. super then runs the default back
			// handling on an activity that is already finishing.
			Intent i= new Intent(getApplicationContext(),LockScreenStart.class);
			startActivity(i);
			finish();

		super.onBackPressed();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	/**
	 * radio0 selects the first drawable set, a through h, and radio1 the second, a1 through h1. If
	 * the clicked button reports unchecked, theme1 keeps its previous value, and that value is
	 * still saved and shown in the toast.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.radio0:
	            if (checked)
	            	theme1=true;
	            shs.savetheme1(theme1);
	            Toast.makeText(SettingCustom.this,
						"theme1 " + (theme1 ? "on" : "off"),
						Toast.LENGTH_SHORT).show();
	            break;
	        case R.id.radio1:
	            if (checked)
	            	theme1=false;
	            shs.savetheme1(theme1);
	            Toast.makeText(SettingCustom.this,
						"theme1 " + (theme1 ? "on" : "off"),
						Toast.LENGTH_SHORT).show();
	            break;
	    }
	}


}
