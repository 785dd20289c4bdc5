/*
 * Keeps one lazily created wrapper around the private "config" SharedPreferences file and offers
 * typed reads and writes on it.
 */
package com.jalnevan.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置(SharedPreferences)
 */
public class SPUtils {

    /**
     * Built on the first getInstance call from the application context, so it can be held for the
     * app's lifetime.
     */
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) instance = new SPUtils(Utils.getContext());
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Reading a key stored under another type throws ClassCastException from SharedPreferences.
     */
    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
