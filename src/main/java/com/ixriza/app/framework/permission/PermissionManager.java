/*
 * Lazily creates one shared instance holding the permission requester, using double-checked
 * locking.
 */
package com.ixriza.app.framework.permission;

import android.content.Context;

/**
 * Process-wide owner of the single PermissionRequester, built on the application context.
 */
public final class PermissionManager {
    /**
     * `volatile` makes the double-checked read see a fully built instance.
     */
    private static volatile PermissionManager instance;

    public final PermissionRequester requester;

    private PermissionManager(Context context) {
        requester = new PermissionRequester(context);
    }

    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    // Only the application context is kept, so the first caller's Activity is not
                    // held for the life of the process.
                    instance = new PermissionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
