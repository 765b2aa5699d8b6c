/*
 * Forwards start and end tags to an AdCache's preload. Both methods make the same call and do
 * nothing when no cache was given.
 */
package com.ixriza.news.news.ad.timing;

import com.ixriza.news.news.ad.AdCache;

public final class AdTimingHelper {

    AdCache recorder;

    public AdTimingHelper(AdCache recorder) {
        this.recorder = recorder;
    }

    public final void recordStart(String tag) {
        if (recorder != null) {
            recorder.preload(tag);
        }
    }

    public final void recordEnd(String tag) {
        if (recorder != null) {
            recorder.preload(tag);
        }
    }
}
