/*
 * Pairs a Comment with a selection flag; both public fields are set by the constructor.
 */
package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.content.comment.model.Comment;

// 封装评论数据的类
public final class CommentEntry {
    public Comment comment;
    public boolean selected = false;

    public CommentEntry(Comment comment, boolean selected) {
        this.comment = comment;
        this.selected = selected;
    }
}
