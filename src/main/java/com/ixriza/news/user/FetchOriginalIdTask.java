package com.ixriza.news.user;

import com.ixriza.news.statistics.OriginalIdTracker;

/**
 * Posted at start-up when a user is saved: fetches the original id, and once it is ready refreshes
 * the user through LoginHelper's callback.
 */
public final class FetchOriginalIdTask implements Runnable {
    @Override
    public void run() {
        OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(LoginHelper.createOriginalIdCallback());
    }
}
