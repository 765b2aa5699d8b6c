/*
 * Pairs a long timestamp with an int index, both public and set by the constructor.
 */
package com.ixriza.news.base.message.payload;

//实体类，携带一个时间戳和一个索引
public final class TimestampedIndex {
    // 时间戳
    public long timestamp = -1;
    // 索引
    public int index;

    public TimestampedIndex(long timestamp, int index) {
        this.timestamp = timestamp;
        this.index = index;
    }
}
