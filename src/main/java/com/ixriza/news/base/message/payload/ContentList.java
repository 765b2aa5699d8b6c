/*
 * Wraps a List of ContentInfo in one public field set by the constructor.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.board.data.ContentInfo;

import java.util.List;

/**
 * 用于携带一个ContentInfo List对象
 */

public final class ContentList {

    public List<ContentInfo> contents;

    public ContentList(List<ContentInfo> contents) {
        this.contents = contents;
    }

}
