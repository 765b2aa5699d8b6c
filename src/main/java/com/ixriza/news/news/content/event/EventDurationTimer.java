/*
 * Measures how long content stays in view, leaves out paused spans, and reports the result to
 * EventTracker. start records the first start, or on later calls adds a finished pause into
 * pausedDuration. pause records the moment of pausing, and finish reports the elapsed time minus
 * the paused time.
 */
package com.ixriza.news.news.content.event;

import com.ixriza.news.baseapi.report.EventTracker;

public final class EventDurationTimer implements DurationTimer {
    
    /**
     * Holds the wall-clock time of the last pause; start reads it to size the pause and then
     * resets it to 0.
     */
    private long resumeTime;
    private long pausedDuration;
    private long startTime;
    private long eventId;
    private String type;
    private String source;
    private String referrer;

    EventDurationTimer(long id, String type, String source) {
        this.eventId = id;
        this.source = source;
        this.referrer = null;
        this.type = type;
    }

    @Override
    public void pause() {
        // Before the first start this call is ignored, so no pause is counted.
        if (startTime != 0) {
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void start() {

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else if (resumeTime != 0) {
            pausedDuration += System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
        }
    }

    @Override
    public void finish() {

        if (startTime != 0 ) {
            // Example: start at 1000, then pause and finish at 5000, reports 4000. Resuming at
            // 8000 adds 3000 of paused time, so finishing at 10000 reports 6000. A negative
            // result, which a backwards change of the wall clock can produce, is reported as 0.
            long duration = System.currentTimeMillis() - startTime - pausedDuration;
            if (duration < 0) {
                duration = 0;
            }
            EventTracker.trackContentQuit(eventId, type, duration, source, referrer);
        }
    }
}
