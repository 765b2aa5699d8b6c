/*
 * Pairs a ContentInfo with a checked flag; both public fields are set by the constructor.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.board.data.ContentInfo;

/**
 * 封装ContentInfo数据
 */
public final class ContentEntry {

    public ContentInfo content;
    public boolean checked = false;

    public ContentEntry(ContentInfo content, boolean checked) {
        this.content = content;
        this.checked = checked;
    }
}
