/*
 * Wraps one private SharedPreferences file as a process-wide singleton. It offers string, int and
 * boolean getters and setters, plus several alias names that forward to them.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in one SharedPreferences file ("config") so that every
 * screen reads what another wrote.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold the first caller's
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public static PreferenceHelper get(Context context) {
        return getInstance(context);
    }

    public static PreferenceHelper with(Context context) {
        return getInstance(context);
    }

    /** The value under key, or the first given default (else null) when nothing is stored. */
    public String getString(String key, String... defaultValue) {
        // Defaults beyond the first are ignored.
        return preferences.getString(key, defaultValue.length > 0 ? defaultValue[0] : null);
    }

    public String get(String key, String... defaultValue) {
        return getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read sees the value even before the write ends.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getNumber(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public void putNumber(String key, int value) {
        putInt(key, value);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
