/*
 * Holds start and end longs in private fields set only by its constructor.
 */
package com.ixriza.news.base.message.payload;

// 封装一般范围数据类
public final class RangeHolder {

    private long start = -1, end = -1;

    public RangeHolder(long start, long end) {
        this.start = start;
        this.end = end;
    }

}
