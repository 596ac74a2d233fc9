/*
 * Keeps int settings in one private SharedPreferences file through a single shared instance, and
 * looks the file up again on every call through AppState.appContext.
 */
package com.baseapp.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.jixue.activity.AppState;

/**
 * Small settings kept in the application's SharedPreferences.
 */
public class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return instance;
    }

    /**
     * Needs AppState.appContext, which TupoCourseApp.onCreate sets, so this must not run before
     * that.
     */
    private SharedPreferences preferences() {
        return AppState.appContext.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }
}
