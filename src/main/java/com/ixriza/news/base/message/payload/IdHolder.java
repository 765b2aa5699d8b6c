/*
 * Holds one long id in a private field set only by its constructor.
 */
package com.ixriza.news.base.message.payload;

// 用于携带一个id值
public final class IdHolder {

    private long id = -1;

    public IdHolder(long id) {
        this.id = id;
    }

}
