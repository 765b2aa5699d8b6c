/*
 * Singleton that holds session and page state for statistics and forwards events to DataReporter
 * with page and session ids attached. switchPage moves the current and previous page names when a
 * page is created. enterPage sends an Enter event whose source is the previous page, and
 * reportPageDuration sends a _pv event for the current page. ReportedActivity, ReportedFragment
 * and SessionEndTask read and write its package fields directly.
 */
package com.ixriza.news.tracking;

import android.os.Handler;
import android.text.TextUtils;

import com.ixriza.business.framework.datareport.DataReporter;

import java.util.HashMap;
import java.util.Map;

public final class SessionTracker {
    /**
     * Bound to the looper of the thread that first calls getInstance; SessionEndTask runs on that
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Time of the first resume of the current foreground period, used by onStop for usage time.
     */
    long backgroundSince;
    public long sessionTimeout;
    /** Client IP and server-minus-local time (ms) from the remote config. */
    public String ip;
    public long timeOffset;
    long sessionStartTime;
    public String sessionId;

    /**
     * Pending SessionEndTask, or null when none is scheduled or the last one already ran.
     */
    Runnable endSessionTask;

    public String currentPage;
    public String previousPage;
    public String currentPageId;
    public String referrer;

    private SessionTracker() {
    }

    public static final class InstanceHolder {
        private static final SessionTracker instance = new SessionTracker();

        public static SessionTracker getInstance() {
            return instance;
        }
    }

    final void switchPage(String pageName, String pageId) {
        if (!TextUtils.isEmpty(pageName)) {
            // Names get a Page suffix; e.g. Home becomes HomePage, whose enter event is
            // HomePageEnter.
            pageName = pageName + "Page";

            previousPage = currentPage;
            currentPage = pageName;
            currentPageId = pageId;
        }
    }

    final void enterPage(String pageName, String pageId, Map<String, Object> data) {
        if (!TextUtils.isEmpty(pageName)) {
            pageName = pageName + "Page";

            // Current page fields change only when a page id is already set and differs from this
            // one; a null currentPageId leaves them unchanged.
            if (currentPageId != null && !currentPageId.equals(pageId)) {
                previousPage = currentPage;
                currentPage = pageName;
                currentPageId = pageId;
            }

            if (data == null) data = new HashMap<>();

            data.put("sessionid", sessionId);
            data.put("pageid", currentPageId);
            sendEvent(pageName + "Enter", previousPage, data, false);
        }
    }

    final void reportPageDuration(long duration) {
        if (!TextUtils.isEmpty(currentPage)) {
            Map<String, Object> data = new HashMap<>();
            data.put("sessionid", sessionId);
            data.put("duration", duration);
            data.put("eventType", "pv");
            // e.g. currentPage HomePage sends HomePage_pv with previousPage as the source page.
            sendEvent(currentPage + "_pv", previousPage, data, false);
        }
    }

    public final void trackSimpleEvent(String eventName) {
        trackEvent(eventName, new HashMap<String, Object>(), false);
    }

    public final void trackEvent(String eventName, Map<String, Object> data, boolean force) {
        sendEvent(eventName, currentPage, data, force);
    }

    private void sendEvent(String eventName, String pageName, Map<String, Object> data, boolean force) {
        // Null data goes to DataReporter as is, without the ids.
        if (data != null) {
            data.put("pageid", currentPageId);
            data.put("sessionid", sessionId);
        }
        // Every tracker event goes under the eventData category.
        DataReporter.Holder.getInstance().report(eventName, pageName, data, force, "eventData");
    }
}
