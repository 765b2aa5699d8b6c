/*
 * Each public method fills a TreeMap with one event's fields and passes it, under a fixed event
 * name, to track, which hands it to SessionTracker's shared instance. The TreeMap keeps field
 * names in alphabetical order, and null values are stored as given.
 */
package com.ixriza.news.baseapi.report;

import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.tracking.SessionTracker;

import java.util.Map;
import java.util.TreeMap;

/**
 * Named analytics events with their fields, sent through SessionTracker.
 */
public final class EventTracker {

    public static void trackSplashClick(String splashId, String type) {
        Map<String, Object> params = new TreeMap<>();
        params.put("splashId", splashId);
        params.put("type", type);
        track("splashClick", params);
    }

    public static void trackBoardTabClick(long boardId, long defaultBoardId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("boardId", boardId);
        params.put("defaultBoardId", defaultBoardId);
        track("boardTabClick", params);
    }

    public static void trackContentPhotoClick(ContentExtras extras, String imageUrl) {
        Map<String, Object> params = new TreeMap<>();
        // With null extras the event still goes out, just without contentId and contentSource.
        if (extras != null) {
            params.put("contentId", extras.sourceId);
            params.put("contentSource", extras.sourceName);
        }
        params.put("imageUrl", imageUrl);
        track("contentPhotoClick", params);
    }

    public static void trackContentQuit(long contentId, String contentType, long durationMs, String source, String referrer) {
        Map<String, Object> params = new TreeMap<>();
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        // The value is passed through unchanged under "duration", with no unit conversion.
        params.put("duration", durationMs);
        params.put("contentSource", source);
        params.put("referrer", referrer);
        track("contentQuit", params);
    }

    public static void trackHotNotification(boolean on) {
        Map<String, Object> params = new TreeMap<>();
        // The boolean becomes the string "on" or "off".
        params.put("status", on ? "on" : "off");
        track("hotNotificationSwitch", params);
    }

    private static void track(String name, Map<String, Object> params) {
        // All events go through this one call with the same third argument, false.
        SessionTracker.InstanceHolder.getInstance().trackEvent(name, params, false);
    }
}
