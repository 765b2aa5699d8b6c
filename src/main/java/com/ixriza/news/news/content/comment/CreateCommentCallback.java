/*
 * Handles the result of a create-comment request queued by CommentActions.sendComment. On success
 * it posts a SessionInfo update for the content, hands the Comment to the caller's callback, posts
 * a comment action event keyed by the draft's targetId and shows a success toast on the main
 * thread. On failure it forwards the error, posts a removal event when the server reports the
 * target comment not found, and always shows an error toast.
 */
package com.ixriza.news.news.content.comment;

import android.os.Handler;
import android.os.Looper;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.message.payload.IdHolder;
import com.ixriza.news.base.message.payload.RangeHolder;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.settings.SettingsManager;

import org.greenrobot.eventbus.EventBus;

final class CreateCommentCallback extends LogCallback {

    final ContentExtras newsItem;
    final LogCallback callback;
    final String actionType;
    final CommentDraft commentDraft;

    CreateCommentCallback(ContentExtras newsItem, LogCallback callback, String actionType, CommentDraft commentDraft) {
        this.newsItem = newsItem;
        this.callback = callback;
        this.actionType = actionType;
        this.commentDraft = commentDraft;
    }

    @Override
    public void onResult(Object data) {
        Comment result = (Comment) data;
        CommentActions.postCommentRemovedEvent(newsItem.sourceId, newsItem.sourceTitle);

        if (null != callback) {
            // For the dialog in CommentActions this resets the send state before the event and
            // toast below.
            callback.onResult(result);
        }

        com.ixriza.news.base.message.payload.CommentDraft commentAction = new com.ixriza.news.base.message.payload.CommentDraft(actionType, result, newsItem);
        // draftId takes the draft's targetId, which sendComment sends as commentId for replies.
        commentAction.draftId = commentDraft.targetId;
        EventBus.getDefault().post(commentAction);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsManager.getInstance();
                ToastUtils.showIconToastRes(UiModeHolder.getMode() ==
                        UiMode.DAY ? R.drawable.notify_comment_success : R.drawable.notify_comment_success_night,
                        R.string.news_comment_success_message);
            }
        });
    }

    @Override
    public void logError(String errCode, String errMsg, Throwable e) {
        super.logError(errCode, errMsg, e);
        if (null != callback) {
            // The caller's handler runs before the not-found handling and toast; in CommentActions
            // it marks the text for resend.
            callback.logError(errCode, errMsg, e);
        }

        // On BUSINESS_COMMENT_NOT_FOUND a reply posts IdHolder(targetId) and a reReply posts
        // RangeHolder(parentId, targetId); a plain comment posts neither.
        if (StringUtils.isEqual(errCode, "BUSINESS_COMMENT_NOT_FOUND")) {
            if (StringUtils.isEqual(actionType, "reply")) {
                IdHolder idHolder = new IdHolder(commentDraft.targetId);
                EventBus.getDefault().post(idHolder);
            } else if (StringUtils.isEqual(actionType, "reReply")) {
                RangeHolder rangeHolder = new RangeHolder(commentDraft.parentId, commentDraft.targetId);
                EventBus.getDefault().post(rangeHolder);
            }
        }

        NewsUtils.showErrorToast(errCode, errMsg);
    }
}
