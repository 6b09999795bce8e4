/*
 * Replacement for es.dmoral:prefs (not served): a small key-value store over the app's
 * SharedPreferences, with the calls the app makes.
 */
package es.dmoral.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static final String PREFERENCES = "prefs";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String read(String key) {
        return preferences.getString(key, "");
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored flag, or false when there is none.
     */
    public boolean readBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
