package com.ixriza.news.base.util.launch;

import android.content.Context;

import com.ixriza.news.base.util.AppConfig;
import com.ixriza.news.base.util.SharedPrefs;

/**
 * Per-launch bookkeeping: counts launches in prefs "news_sp_main" (key "launch_count") and keeps
 * AppConfig.launchCount in step.
 */
public final class LaunchHandler {

    private LaunchHandler() {
    }

    public static void onLaunch(Context context) {
        int count = SharedPrefs.getInt("news_sp_main", "launch_count", 0) + 1;
        SharedPrefs.putInt("news_sp_main", "launch_count", count);
        AppConfig.launchCount = count;
    }
}
