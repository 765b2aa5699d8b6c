/*
 * Carries comment text together with a Comment and a ContentExtras object in public mutable
 * fields.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.model.ContentExtras;

/**
 * Data structure for pass comment text.
 */
public final class CommentDraft {
    /**
     * Not set by the constructor, so it stays -1 until assigned.
     */
    public long draftId = -1;
    public String text;
    public Comment author;
    public ContentExtras extra;

    public CommentDraft(String text, Comment author, ContentExtras extra) {
        this.text = text;
        this.author = author;
        this.extra = extra;
    }
}
