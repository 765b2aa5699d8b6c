/*
 * Holds the text and reply target of a comment being written, together with the content it belongs
 * to; being Serializable lets it be passed whole.
 */
package com.ixriza.news.news.content.comment.model;

import com.ixriza.news.news.content.model.ContentExtras;

import java.io.Serializable;

public final class CommentDraft implements Serializable {
    public String text;
    public ContentExtras newsItem;
    /**
     * Stays -1 until a parent is set.
     */
    public long parentId = -1;
    public long userId;
    public String nickname;
    public boolean isReply;
    public String type;
    public long targetId;
    public String atUsername;

    public CommentDraft(String text, ContentExtras newsItem) {
        this.text = text;
        this.newsItem = newsItem;
    }
}
