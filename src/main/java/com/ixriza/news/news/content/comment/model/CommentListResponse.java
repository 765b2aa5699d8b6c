/*
 * Extends ApiResponse2 with Comment as its item type and adds a count field, read through
 * getCount.
 */
package com.ixriza.news.news.content.comment.model;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class CommentListResponse extends ApiResponse2<Comment> {
    private int count;

    public int getCount() {
        return this.count;
    }
}
