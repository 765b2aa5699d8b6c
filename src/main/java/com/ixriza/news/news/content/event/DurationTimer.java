/*
 * Contract for timing a visit: start or resume, pause, then report.
 */
package com.ixriza.news.news.content.event;

public interface DurationTimer {
    void start();

    void pause();

    void finish();
}
