/*
 * Thin wrappers over Android SharedPreferences, each fetching the named file in private mode from
 * the application instance on every call. String values use the fixed file "news_sp_main", while
 * boolean, long and int take the file name from the caller. Writes go through apply: memory is
 * updated at once and disk is written asynchronously, with no failure reported.
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.news.NewsApplication;

/**
 * preference存取
 */
public final class SharedPrefs {

    public static boolean getBoolean(String spName, String key, boolean defaultVal) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        return sharedPreferences.getBoolean(key, defaultVal);
    }

    public static void putBoolean(String spName, String key, boolean val) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    /**
     * DeviceIdentifier keeps its cached ids through this pair, so they live in the main
     * preferences file.
     */
    public static String getString(String key, String defaultVal) {
        SharedPreferences sharedPreferences = getPreferences("news_sp_main");
        return sharedPreferences.getString(key, defaultVal);
    }

    public static void putString(String key, String val) {
        SharedPreferences sharedPreferences = getPreferences("news_sp_main");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * A missing key reads as 0, since this getter takes no default.
     */
    public static long getLong(String spName, String key) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        return sharedPreferences.getLong(key, 0);
    }

    public static void putLong(String spName, String key, long value) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static int getInt(String spName, String key, int defaultValue) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void putInt(String spName, String key, int value) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * getSharedPreferences returns the same in-memory instance for a given name within a process.
     * Repeated calls are cheap and see each other's applied writes.
     */
    public static SharedPreferences getPreferences(String spName) {
        Context context = NewsApplication.getInstance();
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }


}
