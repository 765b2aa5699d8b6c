/*
 * Stores a per-key "guidance shown" boolean in the "news_media_follow" shared preferences. A key
 * reads false until setGuidanceShown writes true for it, and nothing here sets it back to false.
 */
package com.ixriza.news.news.follow;

import com.ixriza.news.base.util.SharedPrefs;

public final class FollowPrefs {

    public static String prefsName = "news_media_follow";

    public static String guidanceKey = "key_followed_media_guidance";

    public static void setGuidanceShown(String key) {
        SharedPrefs.putBoolean(prefsName, key, true);
    }

    public static boolean isGuidanceShown(String key) {
        return SharedPrefs.getBoolean(prefsName, key, false);
    }
}
