/*
 * Starts a timer that launches a new ConfigLoader on each tick, feeding its result to
 * ConfigRefreshConsumer. Each call creates its own IntervalTimer.
 */
package com.ixriza.news.config;

import com.ixriza.news.base.config.ConfigLoader;
import com.ixriza.news.base.util.IntervalTimer;

public final class ConfigScheduler {

    /**
     * Schedule config refresh every two hours.
     */
    public static void scheduleRefresh() {
        IntervalTimer timer = new IntervalTimer();
        // The interval is in milliseconds: 7,200,000 ms is 120 minutes.
        timer.start(7200000L, new Runnable() {
            @Override
            public void run() {
                new ConfigLoader(new ConfigRefreshConsumer()).start();
            }
        });
    }
}
