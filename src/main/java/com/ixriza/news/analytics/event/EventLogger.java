package com.ixriza.news.analytics.event;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.news.NewsApplication;

/**
 * Logs milestone events (e.g. the third content click) to Facebook App Events.
 */
public final class EventLogger {

    public static void logEvent(String name) {
        AppEventsLogger.newLogger(NewsApplication.getInstance()).logEvent(name);
    }
}
