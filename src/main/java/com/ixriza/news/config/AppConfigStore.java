/*
 * Reads and writes typed values in the "app_config" shared-preferences file, prefixing every key
 * with the installed version name. Values saved under one app version are therefore not read after
 * an upgrade.
 */
package com.ixriza.news.config;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;

/**
 * Persistent store used for holding app configuration keys and values.
 * Keys are prefixed with the current app version name.
 */
public final class AppConfigStore {

    /**
     * The prefix is computed once when the class initializes, which requires
     * NewsApplication.getInstance() to return the application. With version "3.2" and key "x", the
     * stored key is "3.2x".
     */
    private static final String prefix = AppInfoUtils.getVersionName(NewsApplication.getInstance());

    public static void putLong(String key, long value) {
        SharedPrefs.putLong("app_config", prefix + key, value);
    }

    public static long getLong(String key) {
        return SharedPrefs.getLong("app_config", prefix + key);
    }


    public static void putInt(String key, int value) {
        SharedPrefs.putInt("app_config", prefix + key, value);
    }

    /**
     * A key that was never written reads as 0, which AppConfigHandler takes to mean no prompts or
     * loads have been counted yet.
     */
    public static int getInt(String key) {
        return SharedPrefs.getInt("app_config", prefix + key, 0);
    }

    public static void putTrue(String key) {
        SharedPrefs.putBoolean("app_config", prefix + key, true);
    }

    /**
     * A missing key reads as false. This class only writes true, so a flag once set stays set for
     * this version.
     */
    public static boolean getBoolean(String key) {
        return SharedPrefs.getBoolean("app_config", prefix + key, false);
    }
}
