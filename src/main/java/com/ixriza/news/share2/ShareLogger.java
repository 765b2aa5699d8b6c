/*
 * Logs a named app event through the Facebook AppEventsLogger, creating a new logger for the
 * application context on each call.
 */
package com.ixriza.news.share2;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.news.NewsApplication;

public final class ShareLogger {
    public static void logEvent(String eventName) {
        AppEventsLogger.newLogger(NewsApplication.getInstance()).logEvent(eventName);
    }
}
