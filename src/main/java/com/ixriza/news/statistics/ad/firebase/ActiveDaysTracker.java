/*
 * Logs one-time Firebase events once at least 2 and at least 7 calendar days have passed since the
 * first recorded open. The first call only stores that time. Later calls count the days and set
 * one preference flag per event, so each event logs once. analytics must be assigned before any
 * call after the first.
 */
package com.ixriza.news.statistics.ad.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

public final class ActiveDaysTracker {
    public static FirebaseAnalytics analytics;

    public static void trackActiveDays(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("firebase_event_data", Context.MODE_PRIVATE);
        long fromTime = preferences.getLong("first_open_time", 0);
        if (fromTime <= 0) {
            preferences.edit().putLong("first_open_time", System.currentTimeMillis()).apply();
            return;
        }
        int days;
        Date from = new Date(fromTime);
        Date to = new Date(System.currentTimeMillis());
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(from);
        Calendar toCal = Calendar.getInstance();
        toCal.setTime(to);
        // Fields 1 and 6 are Calendar.YEAR and Calendar.DAY_OF_YEAR.
        int fromYear = fromCal.get(1);
        int toYear = toCal.get(1);
        if (fromCal.before(toCal)) {
            days = (0 - fromCal.get(6)) + toCal.get(6);
        } else {
            Calendar tmpCal = fromCal;
            fromCal = toCal;
            toCal = tmpCal;
            days = (0 - fromCal.get(6)) + toCal.get(6);
        }
        // Example: first open on day 360 of a 365-day year, now day 3 of the next year. That gives
        // -360 + 3 = -357, plus 365 gives 8, so both events are logged.
        for (int i = 0; i < Math.abs(fromYear - toYear); i++) {
            days += fromCal.getActualMaximum(6);
            fromCal.add(1, 1);
        }
        if (days >= 2 && !preferences.getBoolean("logged_2_days_active", false)) {
            analytics.logEvent("active_2_days", null);
            preferences.edit().putBoolean("logged_2_days_active", true).apply();
        }
        if (days >= 7 && !preferences.getBoolean("logged_7_days_active", false)) {
            analytics.logEvent("active_7_days", null);
            preferences.edit().putBoolean("logged_7_days_active", true).apply();
        }
    }
}
