/*
 * Keeps a launch counter in private SharedPreferences behind a single process-wide instance. init
 * must run before getInstance, which returns null until then.
 */
package com.zenvafen.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches across restarts.
 */
public class AppLaunchCount {

    private static final String PREFERENCES = "app_launch_count";
    private static final String LAUNCH_COUNT = "launch_count";

    private static AppLaunchCount instance;

    private final SharedPreferences preferences;

    private AppLaunchCount(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the long-lived instance from holding an Activity.
        instance = new AppLaunchCount(context.getApplicationContext());
    }

    public static AppLaunchCount getInstance() {
        return instance;
    }

    public void increaseLaunchCount() {
        // apply updates the in-memory value at once, so the next getLaunchCount sees the new count
        // right away.
        preferences.edit().putInt(LAUNCH_COUNT, getLaunchCount() + 1).apply();
    }

    public int getLaunchCount() {
        // Returns 0 until the first increase.
        return preferences.getInt(LAUNCH_COUNT, 0);
    }
}
