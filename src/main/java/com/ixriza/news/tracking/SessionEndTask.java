/*
 * Posted by ReportedActivity 30 seconds after the tracked activity stops. When it runs, it sends a
 * forced session event with start, end and duration. It then clears the tracker's pending-task
 * field, so the next resume opens a new session instead of cancelling this one.
 */
package com.ixriza.news.tracking;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;

final class SessionEndTask implements Runnable {

    final SessionTracker tracker;

    SessionEndTask(SessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        String originalId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
        // End time is now plus sessionTimeout; duration is end minus the stored start, e.g. start
        // 1000 and end 61000 give 60000.
        long endTime = System.currentTimeMillis() + tracker.sessionTimeout;
        long sessionDuration = endTime - tracker.sessionStartTime;
        // Recomputed from the same inputs as at session start, so it equals the id sent then
        // unless the original id changed.
        tracker.sessionId = Md5Hasher.md5((originalId == null ? "" : originalId) + String.valueOf(tracker.sessionStartTime));
        Map<String, Object> sessionData = new HashMap<>();
        sessionData.put("startTime", tracker.sessionStartTime);
        sessionData.put("endTime", endTime);
        sessionData.put("launchMode", NewsApplication.launchSource);
        sessionData.put("sessionid", tracker.sessionId);
        sessionData.put("duration", sessionDuration);
        tracker.trackEvent("session", sessionData, true);
        // Clearing the field tells ReportedActivity.onResume that the session has ended.
        tracker.endSessionTask = null;
    }
}
