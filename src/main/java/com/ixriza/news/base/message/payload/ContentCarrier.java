/*
 * Mutable wrapper that carries a single ContentInfo reference.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.board.data.ContentInfo;

/**
 * 用于携带一个ContentInfo对象
 */

public final class ContentCarrier {

    public ContentInfo content;

    public ContentCarrier(ContentInfo content) {
        this.content = content;
    }

}
