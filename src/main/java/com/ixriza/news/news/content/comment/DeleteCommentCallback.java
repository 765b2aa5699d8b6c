/*
 * Receives the delete-comment response and turns the returned count into a comment-count event for
 * the content described by report.
 */
package com.ixriza.news.news.content.comment;

import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.content.model.ContentExtras;

import java.util.Map;

final class DeleteCommentCallback extends LogCallback {
    final ContentExtras report;
    final LogCallback callback;

    DeleteCommentCallback(ContentExtras report) {
        this.report = report;
        callback = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object data) {
        Map map = (Map) data;
        if (null != map) {
            try {
                // The count must be a Double; 12.0 posts a count of 12. A missing key or any other
                // type throws here, is printed, and no count event is posted.
                int commentCount = ((Double) map.get("count")).intValue();
                CommentActions.postCommentCountEvent(report.sourceId, report.sourceTitle, commentCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != callback) {
            callback.onResult(map);
        }
    }

    @Override
    public void logError(String errCode, String errMsg, Throwable e) {
        super.logError(errCode, errMsg, e);
        if (null != callback) {
            callback.logError(errCode, errMsg, e);
        }
    }
}
