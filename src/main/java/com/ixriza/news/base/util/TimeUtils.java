package com.ixriza.news.base.util;

import java.util.Locale;

/**
 * Time helpers: epoch seconds and media durations.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTimestampSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The current time in epoch seconds (e.g. the activation time of a first launch).
     */
    public static long getCurrentTime() {
        return currentTimestampSeconds();
    }

    /**
     * "m:ss" below an hour, "h:mm:ss" from an hour on; e.g. 75 gives "1:15", 3725 gives "1:02:05".
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
