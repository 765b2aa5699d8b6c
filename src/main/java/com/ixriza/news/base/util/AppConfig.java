/*
 * Holds two public, writable process-wide values: a log tag and a launch counter.
 */
package com.ixriza.news.base.util;

/**
 * APP相关
 */
public final class AppConfig {

    public static String logTag = "News";

    public static int launchCount = 0;

    public static int getLaunchCount() {
        return launchCount;
    }

}
