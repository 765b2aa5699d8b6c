/*
 * Keeps a weak reference to one Activity in a process-wide singleton. Callers can reach the
 * current screen without keeping it from being garbage-collected.
 */
package com.ixriza.news.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 保存当前应用所处的Activity
 */
public final class ActivityHolder {

    private WeakReference<Activity> activityRef;

    private ActivityHolder() {}

    private static ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    /**
     * Returns null both when no activity was ever set and when the referenced one has since been
     * collected.
     */
    public final Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public final void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
