/*
 * Decides whether a failed request is tried again: each incoming error is paired with an attempt
 * number. Connection-type errors before the last attempt produce a growing delay, and anything
 * else re-emits the error. The returned Observable emits a timer tick to signal another try, or an
 * error to stop.
 */
package com.ixriza.news.base.apiservice;

import io.reactivex.Observable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 自动重试策略, 仅对连接类异常进行重试
 */

public final class RetryOperator implements io.reactivex.functions.Function {

    /**
     * Pairs one error with its 1-based attempt number for the decision step.
     */
    final class RetryState {

        int attempt; // 重试次数
        Throwable error; // 异常

        public RetryState(Throwable throwable, int attempt) {
            this.attempt = attempt;
            this.error = throwable;
        }

    }

    int maxRetries = 3; // 最大重试次数
    long initialDelayMs = 5 * 1000; // 第1次重试，延时
    long delayIncrementMs = 5 * 1000; // 之后每次重试，都增加5秒

    @Override
    public final Object apply(Object source) throws Exception {
        // Range 1..maxRetries+1 gives attempts 1 to 4 with the defaults, so the fourth error is
        // the one that stops retrying.
        return ((Observable) source).zipWith(Observable.range(1, maxRetries + 1), new io.reactivex.functions.BiFunction() {

            @Override
            public final Object apply(Object throwable, Object attempt) throws Exception {
                return new RetryState((Throwable) throwable, (Integer) attempt);
            }

        }).flatMap(new io.reactivex.functions.Function() {

            @Override
            public final Object apply(Object state) throws Exception {
                RetryState retryState = (RetryState) state;
                // 如果不是连接异常，无需重试，立即返回
                if (!(retryState.error instanceof ConnectException)
                        && !(retryState.error instanceof UnknownHostException)
                        && !(retryState.error instanceof SocketTimeoutException)
                        && !(retryState.error instanceof TimeoutException)) {
                    return Observable.error(retryState.error);
                }

                // 如果超出重试次数，也立即返回
                if (retryState.attempt >= maxRetries + 1) {
                    // With maxRetries 3 this fails at attempt 4. Earlier attempts wait
                    // initialDelayMs + (attempt - 1) * delayIncrementMs; for example, attempt 2
                    // waits 5000 + 1 * 5000 = 10000 ms.
                    return Observable.error(retryState.error);
                }

                //  每次重试等待的时间会越来越长：5秒，10秒，15秒
                return Observable.timer(initialDelayMs + (retryState.attempt - 1) * delayIncrementMs, TimeUnit.MILLISECONDS);
            }

        });
    }

}
