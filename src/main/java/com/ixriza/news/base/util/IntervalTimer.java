/*
 * Runs a task repeatedly on the Android main thread with an RxJava interval: once immediately,
 * then every intervalMillis, until stop disposes the subscription. Only the disposable from the
 * latest start is kept, so stop cancels only that run.
 */
package com.ixriza.news.base.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 简易定时器
 */
public final class IntervalTimer {

    /**
     * Assigned in onSubscribe and stays null until start has been called.
     */
    Disposable disposable = null;

    public final void start(long intervalMillis, final Runnable task) {
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public final void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public final void onNext(Object value) {
                task.run();
            }

            @Override
            public final void onError(Throwable e) {
                // ignore
            }

            @Override
            public final void onComplete() {
                // ignore
            }
        };
        // An initial delay of 0 fires the first tick at once. Ticks come from RxJava's computation
        // scheduler and are moved to the main thread before the task runs.
        Observable
                .interval(0, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public final void stop() {
        Disposable d = disposable;
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

}
