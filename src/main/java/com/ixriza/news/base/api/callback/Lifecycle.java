package com.ixriza.news.base.api.callback;

/**
 * A request or loader that can be started and stopped.
 */
public interface Lifecycle {

    void start();

    void stop();
}
