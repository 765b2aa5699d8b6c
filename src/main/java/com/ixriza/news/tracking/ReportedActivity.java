/*
 * Base activity that reports page views and app sessions through SessionTracker. A page id is an
 * MD5 of original id, page title and time, created on create or on a resume after pause cleared
 * it. Resume sends a page-enter event and pause a page-duration event, unless suppressTrackingOnce
 * skipped that cycle. The first resume after launch or after the tracked activity stopped starts
 * or continues a session. Stopping that activity logs usage time, flushes buffered events and
 * schedules the session end 30 seconds later.
 */
package com.ixriza.news.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixriza.business.framework.datareport.DataReporter;
import com.ixriza.business.framework.datareport.FlushTask;
import com.ixriza.business.framework.datareport.ReportRetrier;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportedActivity extends BaseActivity {
    /**
     * Start of the visible period in ms; 0 means no enter was sent, so pause sends no duration.
     */
    private long pageEnterTime;
    /**
     * Cleared on pause so the next resume creates a new id through showLoading.
     */
    private String pageSessionId;

    /**
     * Static, so all subclasses share it; onStop sets it back to true for the tracked activity.
     */
    private static boolean sFirstResumeInApp = true; // for app session statistics

    /**
     * When true, the next enter and any duration before it are skipped; onResume clears it at its
     * end.
     */
    protected boolean trackingSuppressed = false;

    /**
     * Page title for statistics; null or empty turns off page events for this activity.
     */
    public abstract String applyTheme();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the page id here lets SessionTracker switch currentPage before the first resume.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sFirstResumeInApp) {
            sFirstResumeInApp = false;

            SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
            ReportRetrier.resendFailedData();
            // A pending end task means the app came back within 30 seconds of the last stop, so
            // cancelling it keeps the current session id.
            if (tracker.endSessionTask != null) {
                // back before the pending session end ran: the session goes on
                tracker.handler.removeCallbacks(tracker.endSessionTask);
            } else {
                String originalId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
                // Otherwise a new session starts: its start time is now plus sessionTimeout, its
                // id is the MD5 of original id and start time, and endTime -1 with duration 0
                // marks it open.
                tracker.sessionStartTime = System.currentTimeMillis() + tracker.sessionTimeout;
                tracker.sessionId = Md5Hasher.md5((originalId == null ? "" : originalId) + String.valueOf(tracker.sessionStartTime));

                Map<String, Object> sessionData = new HashMap<>();
                sessionData.put("startTime", tracker.sessionStartTime);
                sessionData.put("endTime", -1);
                sessionData.put("launchMode", NewsApplication.launchSource);
                sessionData.put("sessionid", tracker.sessionId);
                sessionData.put("duration", 0);
                tracker.trackEvent("session", sessionData, false);
            }
            // onStop subtracts this time to get the usage duration.
            SessionTracker.InstanceHolder.getInstance().backgroundSince = System.currentTimeMillis();

            sFirstResumeInApp = false;
        }

        if (!trackingSuppressed) {
            String title = applyTheme();
            if (!TextUtils.isEmpty(title)) {
                // Remakes the page id if the last pause cleared it, before the enter event uses
                // it.
                showLoading();

                pageEnterTime = System.currentTimeMillis();
                Map<String, Object> pageParams = getPageParams();
                SessionTracker.InstanceHolder.getInstance().enterPage(title, pageSessionId, pageParams);
                new StringBuilder("onEnterPage, ").append(this);
            }
        }

        trackingSuppressed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!trackingSuppressed) {
            if (!TextUtils.isEmpty(applyTheme())) {
                // A duration is only sent after a matching enter; e.g. enter at 10000 ms and pause
                // at 13500 ms reports 3500.
                if (pageEnterTime > 0) {
                    long duration = System.currentTimeMillis() - pageEnterTime;
                    SessionTracker.InstanceHolder.getInstance().reportPageDuration(duration);

                    pageEnterTime = 0;
                    pageSessionId = null;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Session handling runs only for the activity ActivityHolder currently returns.
        if (this == ActivityHolder.getInstance().getActivity()) {
            SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
            // Usage time is measured from the first resume of this foreground period, or 0 if that
            // time was never set.
            long usingTime = tracker.backgroundSince > 0 ? System.currentTimeMillis() - tracker.backgroundSince : 0;
            Map<String, Object> usingData = new HashMap<>();
            usingData.put("duration", usingTime);
            tracker.trackEvent("usingTime", usingData, false);

            // The next resume of any tracked activity goes through the session branch again.
            sFirstResumeInApp = true;

            SessionTracker sessionTracker = SessionTracker.InstanceHolder.getInstance();
            sessionTracker.currentPage = null;

            DataReporter reporter = DataReporter.Holder.getInstance();
            // A FlushTask is queued on the reporter's executor only when buffered events exist.
            if (reporter.eventBody != null && !reporter.eventBody.getReportListList().isEmpty()) {
                reporter.executor.execute(new FlushTask(reporter));
            }

            ReportRetrier.resendFailedData();

            // the session ends unless the app comes back within 30 seconds
            sessionTracker.endSessionTask = new SessionEndTask(sessionTracker);
            sessionTracker.handler.postDelayed(sessionTracker.endSessionTask, 30000L);
        }
    }

    private void showLoading() {
        // Each visit gets one id; an existing id is kept until onPause clears it.
        if (TextUtils.isEmpty(pageSessionId)) {
            String title = applyTheme();
            if (!TextUtils.isEmpty(title)) {
                long currentTime = System.currentTimeMillis();
                String originalId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
                pageSessionId = Md5Hasher.md5((originalId == null ? "" : originalId) + (title == null ? "" : title) + String.valueOf(currentTime));
                SessionTracker.InstanceHolder.getInstance().switchPage(title, pageSessionId);
                new StringBuilder("onCreatePage, ").append(this);
            }
        }
    }

    /**
     * 子类实现统计页面参数
     * @return params
     */
    public Map<String, Object> getPageParams() {
        return null;
    }

    /**
     * 不做统计
     */
    public final void suppressTrackingOnce() {
        trackingSuppressed = true;
    }
}
