/*
 * Records a System.nanoTime reading per tag in a concurrent map; a repeated tag overwrites the
 * earlier reading.
 */
package com.ixriza.news.news.ad.timing;

import java.util.concurrent.ConcurrentHashMap;

public final class AdTimestampRecorder {

    public ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

    public final void recordTime(String tag) {
        timestamps.put(tag, System.nanoTime());
    }
}
