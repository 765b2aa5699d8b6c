package com.ixriza.news.statistics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker for statistics work (device uploads, id fetches). Tasks posted before
 * start() are queued and run in order once it is called.
 */
public final class StatisticsManager {
    private final List<Runnable> pending = new ArrayList<>();
    private ExecutorService worker;

    public static final class Holder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();

        public static StatisticsManager getInstance() {
            return INSTANCE;
        }
    }

    public final synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = Executors.newSingleThreadExecutor();
        for (Runnable task : pending) {
            worker.execute(task);
        }
        pending.clear();
    }

    public final synchronized void post(Runnable task) {
        if (worker == null) {
            pending.add(task);
        } else {
            worker.execute(task);
        }
    }
}
