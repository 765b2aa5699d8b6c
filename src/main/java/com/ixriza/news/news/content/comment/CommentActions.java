/*
 * Central entry point for comment actions: it shows the comment input dialog, builds and queues
 * create, delete, report, like and unlike requests through NewsApiClient, posts EventBus events so
 * other screens can update, and starts the comment list and detail activities. Static fields
 * shared by every call track one in-flight send, so a repeated tap with the same text is dropped
 * and a retry after a failed send is flagged as a resend. Outcomes arrive in
 * CreateCommentCallback, DeleteCommentCallback and ReportCommentCallback, which post further
 * events; like requests have no callback. Every network action first checks connectivity and, when
 * offline, shows a no-internet toast and returns false.
 */
package com.ixriza.news.news.content.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.message.payload.CommentEntry;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.message.payload.TimestampedIndex;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.comment.view.CommentEditDialog;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论API入口
 */

public final class CommentActions {
    /**
     * True from the moment sendComment queues a request until its callback reports success or
     * failure; while true, sending the same text again is ignored and a newly opened dialog is not
     * prefilled.
     */
    private static boolean sending = false;
    /**
     * Set after a failed send; a later send whose text equals lastContent is then marked as a
     * resend (isResend = 1).
     */
    private static boolean resendPending = false;
    /**
     * Text of the last saved draft or send, shared across dialogs; restored into a new dialog when
     * nothing is sending, and cleared on success or when the activity changes.
     */
    private static String lastContent = "";
    /**
     * toString() of the activity that last opened the dialog, used only to detect a switch to
     * another activity instance.
     */
    private static String lastActivity = null;

    /**
     * 显示评论输入Dialog.
     *
     * @param activity     当前Activity
     * @param commentDraft 评论草稿
     */
    public static void showCommentDialog(final Activity activity, final CommentDraft commentDraft) {
        if (null != activity && !activity.isFinishing() && null != commentDraft) {
            String currActivity = activity.toString();
            // Opening from a different activity, or for the first time, discards any pending send
            // state and draft text so a draft never carries over between screens.
            if (null == lastActivity || !currActivity.equals(lastActivity)) {
                resetSendState();
            }
            lastActivity = currActivity;

            CommentEditDialog dialog = new CommentEditDialog(activity);
            // A non-empty nickname selects the reply hint, with its ${1} placeholder replaced by
            // the name; otherwise the plain comment hint is used.
            if (!StringUtils.isEmpty(commentDraft.nickname)) {
                String name = commentDraft.nickname;
                dialog.setHint(activity.getString(R.string.news_comment_reply_inputbox)
                        .replace("${1}", name == null ? "" : name));
            } else {
                dialog.setHint(activity.getString(R.string.news_detail_comment_text_inputbox));
            }
            dialog.callback = new CommentEditDialog.CommentEditListener() {
                @Override
                public void onDraftSaved(String comment) {
                    // Keeps unsent text so the next dialog can show it again.
                    lastContent = comment;
                }

                // Example: "hi" is sent and sending becomes true; a second tap with "hi" returns
                // early, but different text goes out as a new request. If the first send fails,
                // sending turns false and resendPending true, so sending "hi" again goes out with
                // isResend = 1.
                @Override
                public void onSend(String comment) {
                    //DOUBLE CLICK
                    if (sending && null != lastContent && lastContent.equals(comment)) {
                        return;
                    }
                    // Computed before lastContent is overwritten, because it compares the new text
                    // with the previous one.
                    boolean forceSend = resendPending && comment.equals(lastContent);

                    lastContent = comment;
                    // The comment body travels in commentDraft.type and the resend flag in
                    // commentDraft.isReply; sendComment reads both from these fields.
                    commentDraft.type = comment;
                    commentDraft.isReply = forceSend;
                    boolean sent = sendComment(activity, commentDraft, new LogCallback() {
                        @Override
                        public void onResult(Object data) {
                            // Success also clears the text, so the next dialog opens empty.
                            resetSendState();
                        }

                        @Override
                        public void logError(String errCode, String errMsg, Throwable e) {
                            super.logError(errCode, errMsg, e);
                            // Keeps lastContent so the same text can be retried and recognised as
                            // a resend.
                            sending = false;
                            resendPending = true;
                        }
                    });

                    // Only set when a request was actually queued; if a check in sendComment
                    // failed, nothing is in flight and the user can tap send again.
                    if (sent) {
                        sending = true;
                    }
                }
            };

            // While a send is in flight the dialog opens empty, so the in-flight text is not
            // offered for a second send.
            if (!sending) {
                dialog.setCommentText(lastContent);
            }

            dialog.show();
        }
    }

    /**
     * Clears all send tracking; lastActivity is left as is.
     */
    private static void resetSendState() {
        sending = false;
        resendPending = false;
        lastContent = "";
    }

    /**
     * 发送新评论/回复/重新回复请求.
     *
     * @param commentDraft 评论草稿
     * @return {@code true} 当前是否有足够条件发送评论 {@code false} 不满足时
     */
    public static boolean sendComment(final Activity activity, final CommentDraft commentDraft, LogCallback logCallback) {
        // Checks run in order: network, login via LoginHelper.checkLogin with the "comment" tag,
        // self re-reply, then draft validity; any failure returns false and sends nothing.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            return false;
        }
        if (!LoginHelper.checkLogin(activity, "comment")) {
            return false;
        }
        // isSelfReReply tolerates a null draft, so it can run before the null check below; it
        // blocks a reReply whose draft userId is the current user's.
        if (isSelfReReply(commentDraft)) {
            return false;
        }
        if (null == commentDraft || null == commentDraft.newsItem) {
            return false;
        }

        final ContentExtras newsItem = commentDraft.newsItem;
        String actionType = commentDraft.text;

        Map<String, Object> params = new HashMap<>();
        params.put("content", commentDraft.type);
        params.put("contentId", newsItem.sourceId);
        params.put("contentType", newsItem.sourceTitle);
        params.put("contentSet", newsItem.sourceTag);
        // 1 only when showCommentDialog flagged a retry of text that failed before, otherwise 0.
        params.put("isResend", commentDraft.isReply ? 1 : 0);
        params.put("actionType", actionType);

        // The target commentId is added only for reply and reReply actions, and replyId only when
        // parentId is positive, so a zero parentId leaves it out.
        if (StringUtils.isEqual(actionType, "reply") ||
                StringUtils.isEqual(actionType, "reReply")) {
            params.put("commentId", commentDraft.targetId);
            if (commentDraft.parentId > 0) {
                params.put("replyId", commentDraft.parentId);
            }
        }
        params.put("commentSource", commentDraft.atUsername);

        // The response is parsed as a Comment and handled by CreateCommentCallback, which also
        // forwards success and failure to logCallback; the request is tagged with
        // newsItem.sourceName.
        ApiRequest createCommentRequest = new ApiRequest.ApiRequestBuilder<Comment>()
                .setUrl("comment/createComment")
                .setParams(params)
                .setTag(newsItem.sourceName)
                .setDataClass(Comment.class)
                .setCallback(new CreateCommentCallback(newsItem, logCallback, actionType, commentDraft))
                .build();
        NewsApiClient.getInstance().request(createCommentRequest);
        // true means the request was queued, not that the server accepted it; the outcome arrives
        // later through the callback.
        return true;
    }

    /**
     * True only for a non-null draft whose action is reReply and whose userId, as a string, equals
     * the current user id.
     */
    public static boolean isSelfReReply(CommentDraft draft) {
        return null != draft && StringUtils.isEqual(draft.text, "reReply") &&
                StringUtils.isEqual(UserInfo.getCurrentUserId(), String.valueOf(draft.userId));
    }

    /**
     * 删除评论.
     *
     * @param comment 评论
     * @return {@code true} 当前是否有足够条件删除评论 {@code false} 不满足时
     */
    public static boolean deleteComment(String episodeId, long draftId, Comment comment, final ContentExtras report
            , String commentSource) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            return false;
        }
        // Unlike sendComment, no login prompt is shown here; a logged-out user just gets false.
        if (null == comment || null == report || !LoginHelper.isLoggedIn()) {
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("commentId", comment.getId());
        params.put("contentSet", report.sourceTag);
        params.put("commentSource", commentSource);

        ApiRequest deleteRequest = new ApiRequest.ApiRequestBuilder<Map>()
                .setUrl("comment/deleteComment")
                .setParams(params)
                .setTag(report.sourceName)
                .setDataClass(Map.class)
                .setCallback(new DeleteCommentCallback(report))
                .build();
        NewsApiClient.getInstance().request(deleteRequest);

        // The deletion event and the success toast go out as soon as the request is queued,
        // without waiting for the server; DeleteCommentCallback later posts the new comment count.
        com.ixriza.news.base.message.payload.CommentDraft commentAction = new com.ixriza.news.base.message.payload.CommentDraft(episodeId, comment, report);
        commentAction.draftId = draftId;
        EventBus.getDefault().post(commentAction);
        // The toast is posted to the main looper so deleteComment can be called from any thread;
        // its icon follows the day or night UI mode.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SettingsManager.getInstance();
                ToastUtils.showIconToastRes(UiModeHolder.getMode() ==
                        UiMode.DAY ? R.drawable.notify_common_success : R.drawable.notify_common_success_night,
                        R.string.news_comment_delete_already_tooltip);

            }
        });
        return true;
    }

    /**
     * 举报评论.
     *
     * @param comment 评论
     * @return {@code true} 当前是否有足够条件举报评论 {@code false} 不满足时
     */
    public static boolean reportComment(Comment comment, final ContentExtras report
            , String commentSource) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            return false;
        }
        // Reporting has no login check, only a comment and content extras.
        if (null == comment || null == report) {
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("commentId", comment.getId());
        params.put("contentSet", report.sourceTag);
        params.put("commentSource", commentSource);

        ApiRequest reportRequest = new ApiRequest.ApiRequestBuilder<Map>()
                .setUrl("comment/reportComment")
                .setParams(params)
                .setTag(report.sourceName)
                .setCallback(new ReportCommentCallback(report))
                .build();
        NewsApiClient.getInstance().request(reportRequest);

        SettingsManager.getInstance();
        // This toast is shown directly on the calling thread, right after the request is queued.
        ToastUtils.showIconToastRes(UiModeHolder.getMode() ==
                UiMode.DAY ? R.drawable.notify_common_success : R.drawable.notify_common_success_night,
                R.string.news_comment_report_already_tooltip);
        return true;
    }

    /**
     * 对评论点赞或取消点赞.
     *
     * @param comment 评论
     * @return {@code true} 当前是否有足够条件点赞或取消点赞 {@code false} 不满足时
     */
    public static boolean toggleCommentLike(Activity activity, Comment comment, final ContentExtras report
            , String commentSource) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            return false;
        }
        if (null == comment || null == report) {
            return false;
        }
        if (!LoginHelper.checkLogin(activity, "commentLike")) {
            return false;
        }

        // The current liked flag picks the endpoint: not liked sends likeComment, liked sends
        // cancelLikeComment.
        if (!comment.getIsLiked()) {
            Map<String, Object> params = new HashMap<>();
            params.put("commentId", comment.getId());
            params.put("contentSet", report.sourceTag);
            params.put("commentSource", commentSource);

            ApiRequest likeRequest = new ApiRequest.ApiRequestBuilder<>()
                    .setUrl("comment/likeComment")
                    .setParams(params)
                    .setTag(report.sourceName)
                    .setCallback(null)
                    .build();
            NewsApiClient.getInstance().request(likeRequest);

            // The CommentEntry carries the new state (true after liking, false after cancelling)
            // and is posted right away, before any response.
            CommentEntry commentEntry = new CommentEntry(comment, true);
            EventBus.getDefault().post(commentEntry);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("commentId", comment.getId());
            params.put("contentSet", report.sourceTag);
            params.put("commentSource", commentSource);

            ApiRequest cancelRequest = new ApiRequest.ApiRequestBuilder<>()
                    .setUrl("comment/cancelLikeComment")
                    .setParams(params)
                    .setTag(report.sourceName)
                    .setCallback(null)
                    .build();
            NewsApiClient.getInstance().request(cancelRequest);

            CommentEntry commentEntry = new CommentEntry(comment, false);
            EventBus.getDefault().post(commentEntry);
        }

        return true;
    }

    /**
     * The new count is carried in the SessionInfo field retryCount.
     */
    public static void postCommentCountEvent(long sourceId, String sourceTitle, int commentCount) {
        SessionInfo event = new SessionInfo(sourceId, sourceTitle);
        event.retryCount = commentCount;
        EventBus.getDefault().post(event);
    }

    /**
     * Marks the SessionInfo for this content with expired = true; CreateCommentCallback posts it
     * after a successful send.
     */
    public static void postCommentRemovedEvent(long sourceId, String sourceTitle) {
        SessionInfo event = new SessionInfo(sourceId, sourceTitle);
        event.expired = true;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a TimestampedIndex pairing the id with a count; CommentReplyList uses it to publish
     * the reply total it received.
     */
    public static void postCommentStatusEvent(long sourceId, int count) {
        TimestampedIndex event = new TimestampedIndex(sourceId, count);
        EventBus.getDefault().post(event);
    }

    public static void openCommentList(Context context, ContentInfo cardNews, ContentExtras contentReportParams,
                                       String discussSource) {
        // Extras go under content_info, content_report_params and open_source.
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("content_info", cardNews);
        intent.putExtra("content_report_params", contentReportParams);
        intent.putExtra("open_source", discussSource);
        context.startActivity(intent);
    }

    /**
     * Passes only the comment id and open source, unlike openCommentDetailWithComment, which also
     * passes the card, comment and draft.
     */
    public static void openCommentDetail(Context context, long commentId, String sourceId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("id", commentId);
        intent.putExtra("open_source", sourceId);
        context.startActivity(intent);
    }

    public static void openCommentDetailWithComment(Context context, ContentInfo cardNews, Comment comment, CommentDraft commentDraft, String sourceId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("content_info", cardNews);
        intent.putExtra("comment_info", comment);
        intent.putExtra("comment_params", commentDraft);
        intent.putExtra("open_source", sourceId);
        context.startActivity(intent);
    }
}
