/*
 * A mutable holder for a single timestamp value.
 */
package com.ixriza.news.timestamp;

public final class TimestampHolder {
    public long timestamp;
}
