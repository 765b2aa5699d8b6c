/*
 * Turns timestamps and second counts into display text: dates in the app's Arabic locale,
 * durations with US digits.
 */
package com.ixriza.news.news.content.detail.helper;

import android.text.format.DateUtils;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {

    private static long ONE_DAY_MILLIS = DateUtils.DAY_IN_MILLIS;

    public static String formatPublishTime(long millis) {
        String pattern = "yyyy/MM/dd HH:mm";
        // A timestamp that is an exact multiple of a day, such as 86400000 (midnight UTC), shows
        // the date only; SimpleDateFormat then renders it in the default time zone.
        if (millis%ONE_DAY_MILLIS == 0L){
            pattern = "yyyy/MM/dd";
        }
        Locale locale = NewsUtils.getArabicLocale();
        Date date = new Date(millis);
        if (StringUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /**
     * A duration in seconds as "mm:ss", e.g. 125 gives "02:05"; an hour or more gives "h:mm:ss".
     */
    public static String formatTime(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, sec = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
