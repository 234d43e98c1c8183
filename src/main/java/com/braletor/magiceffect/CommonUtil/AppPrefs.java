/*
 * Reads and writes one string setting, the first-time-loading flag, in a private SharedPreferences
 * file named by PREFS_NAME.
 */
package com.braletor.magiceffect.CommonUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private SharedPreferences file.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "MagicEffectPrefs";
    private static final String IS_FIRST_TIME_LOADING = "isFirstTimeLoading";
    private SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        // Until setIsFirstTimeLoading has stored a value, this returns the empty string.
        return preferences.getString(IS_FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putString(IS_FIRST_TIME_LOADING, value).apply();
    }
}
