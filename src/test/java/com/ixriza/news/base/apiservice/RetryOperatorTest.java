/*
 * Subscribes a source that fails on every subscription, passing it through retryWhen(new
 * RetryOperator()). The computation scheduler is replaced by a TestScheduler, so retry delays run
 * on virtual time. Each subscription records the virtual second it happened, and the attempts list
 * shows when each retry fired.
 */
package com.ixriza.news.base.apiservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/** RetryOperator (retryWhen of ad reports and article loads): which errors retry, and when. */
@RunWith(RobolectricTestRunner.class)
public class RetryOperatorTest {

    private final TestScheduler clock = new TestScheduler();
    private final List<Long> attempts = new ArrayList<>();

    @After
    public void resetRx() {
        // Removes the scheduler hook so later tests get the real computation scheduler again.
        RxJavaPlugins.reset();
    }

    @SuppressWarnings("unchecked")
    private TestObserver<Object> failingWith(Exception error) {
        // Installed before subscribing, so delays scheduled on the computation scheduler during
        // the retries land on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return Observable.defer(() -> {
            attempts.add(clock.now(TimeUnit.SECONDS));
            return Observable.error(error);
        }).retryWhen(new RetryOperator()).test();
    }

    @Test
    public void connectionErrorsRetryThreeTimesAfterFiveTenAndFifteenSeconds() {
        TestObserver<Object> out = failingWith(new ConnectException());
        // At 29 seconds the third retry, due at 30 (5 + 10 + 15), has not yet run, so no error has
        // reached the observer.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        out.assertNoErrors();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Attempts at 0, 5, 15 and 30, each delay counted from the previous attempt; once the
        // third retry fails, its error reaches the observer.
        assertEquals(Arrays.asList(0L, 5L, 15L, 30L), attempts);
        out.assertError(ConnectException.class);
    }

    @Test
    public void otherErrorsPassAtOnce() {
        TestObserver<Object> out = failingWith(new IllegalStateException("bad data"));
        out.assertError(IllegalStateException.class);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Only the first attempt happened, even after 60 virtual seconds.
        assertEquals(Arrays.asList(0L), attempts);
    }
}
