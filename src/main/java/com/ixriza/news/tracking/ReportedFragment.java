/*
 * Fragment version of ReportedActivity's page tracking. A page counts as visible while the
 * fragment is resumed and its user-visible hint is true. Enter and leave therefore fire from
 * onResume and onPause, or from hint changes while resumed. Each visit gets an MD5 page id from
 * original id, page name and time. Leave reports the visit duration and clears the id, so the next
 * enter makes a new one.
 */
package com.ixriza.news.tracking;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixriza.news.base.ui.component.a.LazyLoadFragment;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.statistics.OriginalIdTracker;

public abstract class ReportedFragment extends LazyLoadFragment {
    private long pageEnterTime;
    private String pageSessionId;

    protected boolean trackingSuppressed = false;

    public abstract String getPageName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ensurePageId();
    }

    private void ensurePageId() {
        if (TextUtils.isEmpty(pageSessionId)) {
            String title = getPageName();
            if (!TextUtils.isEmpty(title)) {
                long currentTime = System.currentTimeMillis();
                String originalId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
                pageSessionId = Md5Hasher.md5((originalId == null ? "" : originalId) + (title == null ? "" : title) + String.valueOf(currentTime));
                SessionTracker.InstanceHolder.getInstance().switchPage(title, pageSessionId);
                new StringBuilder("onCreatePage, ").append(this);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hint changes before resume are ignored; onResume then sends the enter if the hint is
        // true.
        if (isResumed()) {
            if (isVisibleToUser) reportEnter();
            else reportLeave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) reportEnter();

        // Suppression covers one cycle and is cleared after this resume.
        trackingSuppressed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) reportLeave();
    }

    private void reportEnter() {
        if (!trackingSuppressed) {
            String title = getPageName();
            if (!TextUtils.isEmpty(title)) {
                // Remakes the page id if the last leave cleared it.
                ensurePageId();

                pageEnterTime = System.currentTimeMillis();
                SessionTracker.InstanceHolder.getInstance().enterPage(title, pageSessionId, null);
                new StringBuilder("enterPage, ").append(this);
            }
        }
    }

    private void reportLeave() {
        if (!trackingSuppressed) {
            if (!TextUtils.isEmpty(getPageName())) {
                // pageEnterTime 0 means no enter was sent, so a second leave or a leave after a
                // suppressed enter sends nothing.
                if (pageEnterTime > 0) {
                    long duration = System.currentTimeMillis() - pageEnterTime;
                    SessionTracker.InstanceHolder.getInstance().reportPageDuration(duration);

                    pageEnterTime = 0;
                    pageSessionId = null;

                    new StringBuilder("leavePage, ").append(this);
                }
            }
        }
    }

    /**
     * 不做统计
     */
    public final void suppressTracking() {
        trackingSuppressed = true;
    }
}
