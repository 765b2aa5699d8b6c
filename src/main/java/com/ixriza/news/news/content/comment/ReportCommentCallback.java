/*
 * Receives the report-comment response and, on success, posts a comment action event so screens
 * can react to the report.
 */
package com.ixriza.news.news.content.comment;

import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.CommentDraft;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.model.ContentExtras;

import org.greenrobot.eventbus.EventBus;

final class ReportCommentCallback extends LogCallback {
    final ContentExtras report;
    final LogCallback callback;

    ReportCommentCallback(ContentExtras report) {
        this.callback = null;
        this.report = report;
    }

    @Override
    public void onResult(Object data) {
        if (null != callback) {
            callback.onResult(data);
        }

        // The event carries the action comment_report, a newly constructed Comment rather than the
        // reported one, and the report extras; nothing is posted on failure.
        Comment result = new Comment();
        CommentDraft commentAction = new CommentDraft("comment_report", result, report);
        EventBus.getDefault().post(commentAction);
    }

    @Override
    public void logError(String errCode, String errMsg, Throwable e) {
        super.logError(errCode, errMsg, e);
        if (null != callback) {
            callback.logError(errCode, errMsg, e);
        }
    }
}
