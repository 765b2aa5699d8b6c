/*
 * Carries a single integer count in a public mutable field.
 */
package com.ixriza.news.base.message.payload;

/**
 * 用于携带一个Count
 */
public final class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
