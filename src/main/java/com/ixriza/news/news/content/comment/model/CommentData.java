/*
 * Pairs a Comment with an action string of JSON, which getJumpActionInfo parses with Gson into
 * DeeplinkData on first use and then caches.
 */
package com.ixriza.news.news.content.comment.model;

import com.google.gson.Gson;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.deeplink.DeeplinkData;

@SecondTypeAnnotation
public class CommentData {
    private Comment comment;
    private String action;
    /**
     * transient keeps the parsed cache out of Gson serialization of this class.
     */
    private transient DeeplinkData jumpActionInfo;

    public Comment getCommentInfo() {
        return comment;
    }

    public void setCommentInfo(Comment comment) {
        this.comment = comment;
    }

    /**
     * Parses only while the cache is empty and action is non-null. If parsing throws, the error is
     * printed and null is returned, and parsing is tried again on the next call.
     */
    public DeeplinkData getJumpActionInfo() {
        if (jumpActionInfo == null && action != null) {
            try {
                jumpActionInfo = new Gson().fromJson(action, DeeplinkData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jumpActionInfo;
    }
}
