/*
 * Three boolean flags live in one private file named settings, and every instance opens that same
 * file, so a value saved through one instance is read through any other, as ServiceUpdate and the
 * tests rely on.
 */
package com.Nortevio.Diamond.Zip.Screen.Lock.Pro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: lock, sound and theme, kept in its shared preferences. Each save is written
 * at once, since the process may end right after it.
 */
public class Preffrenceshare {
	private SharedPreferences prefs;

	public Preffrenceshare(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void savelock(boolean lock) {
		prefs.edit().putBoolean("lock", lock).commit();
	}

	public boolean loadLock() {
		return prefs.getBoolean("lock", false);
	}

	public void savesound(boolean sound) {
		prefs.edit().putBoolean("sound", sound).commit();
	}

	public boolean loadSound() {
		return prefs.getBoolean("sound", false);
	}

	public void savetheme1(boolean theme1) {
		prefs.edit().putBoolean("theme1", theme1).commit();
	}

	public boolean loadTheme1() {
		// Unlike lock and sound, this defaults to true, so a fresh install shows the first theme's
		// pictures.
		return prefs.getBoolean("theme1", true);
	}
}
