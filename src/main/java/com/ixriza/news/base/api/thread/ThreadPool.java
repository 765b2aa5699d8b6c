/*
 * Holds three static executors: a fixed pool for CPU work, a growing pool for blocking I/O, and a
 * main-thread runner.
 */
package com.ixriza.news.base.api.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: compute (CPU-sized pool), io (cached pool) and the main thread.
 */
public final class ThreadPool {

    /**
     * The pool never has fewer than two threads, even on a single-core device.
     */
    private static final ExecutorService COMPUTE =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    /**
     * The cached pool makes a new thread whenever no idle one is free.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadPool() {
    }

    public static void executeCompute(Runnable r) {
        COMPUTE.execute(r);
    }

    public static void executeIo(Runnable r) {
        IO.execute(r);
    }

    public static void executeOnMain(Runnable r) {
        // On the main thread the runnable runs at once, inline. From any other thread it is queued
        // to run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
