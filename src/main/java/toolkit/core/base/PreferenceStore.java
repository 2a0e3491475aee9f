/*
 * Wraps one SharedPreferences file, named after the app's package and opened in private mode, in
 * static typed getters and setters keyed by string. init stores the handle in a static field that
 * every other method reads, so a get or put before init fails on that null field.
 */
package toolkit.core.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static store on the app's SharedPreferences. init must run first; BaseApplication does it.
 */
public class PreferenceStore {

    /**
     * Set only by init; null until init runs.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, long value) {
        // apply queues the disk write and returns at once, while the new value is readable
        // straight away, which the tests rely on when they read right after a put.
        preferences.edit().putLong(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A null value clears the key, so its default reads back. */
    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
