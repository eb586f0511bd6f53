package com.ralranex.game.damhaji;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's private preferences, where Settings and the score totals are kept.
 */
public class FileIOManager {
	private SharedPreferences preferences;

	public FileIOManager(DamHajiGame activity) {
		preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
