/*
 * Process-wide singleton whose callback is the task LiveJobService runs each time its job fires;
 * the activity is held only weakly, so it can still be collected.
 */
package com.ixriza.business.framework.alive;

import java.lang.ref.WeakReference;

public final class KeepAliveManager {
    WeakReference<KeepLiveActivity> activityRef;
    public KeepAliveTask callback;

    private KeepAliveManager() {}

    public static final class Holder {
        private static final KeepAliveManager INSTANCE = new KeepAliveManager();
        public static KeepAliveManager getInstance() {
            return INSTANCE;
        }
    }
}
