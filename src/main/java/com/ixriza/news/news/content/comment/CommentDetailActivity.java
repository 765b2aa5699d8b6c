/*
 * Shows one comment and its replies. The comment is fetched by id through the
 * comment/getCommentDetail request and shown in a header row, and the CommentReplyList loader
 * fetches the replies into the same adapter, below a divider, only after that first request
 * succeeds. Intent extras supply the id, an already known comment, content info, a source and a
 * draft that can open the reply dialog at once. EventBus messages handled by the subscriber insert
 * or remove reply rows, close the page or update the header's like count. The load-state helper,
 * the commentNotFound flag and the captured hasComment value decide whether a failure shows an
 * error, a no-data tip or keeps the content on screen.
 */
package com.ixriza.news.news.content.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.CommentEntry;
import com.ixriza.news.base.message.payload.IdHolder;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.deeplink.DeeplinkRouter;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.comment.adapter.CommentAdapter;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.model.CommentData;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.comment.view.CommentActionMenu;
import com.ixriza.news.news.content.comment.view.CommentItemView;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.user.model.LoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends ReportedActivity {

    @BindView(R.id.recyclerview)
    BaseRecyclerView mRecycleView;

    /**
     * Holds the comment header row and a one-pixel divider, added as headers, then the reply rows
     * filled by the loader; focusComment is set once the detail loads.
     */
    CommentAdapter adapter;
    /**
     * Row for the main comment, bound in onResult with itemListener rather than the adapter's
     * reply listener.
     */
    private CommentItemView headerView;

    private String openSource;
    /**
     * Stays 0 when the intent has neither an "id" extra nor a comment; showLoading treats any
     * value <= 0 as no data and sends no request. Events are matched against this id.
     */
    long commentId;
    /**
     * Null until passed in the intent or loaded; while null, replies to the main comment, like
     * updates and the error fallback to content are all skipped.
     */
    private Comment comment;
    ContentInfo contentInfo;
    ContentExtras reportParams;
    /**
     * Passed as atUsername in drafts and to every CommentActions call on this page.
     */
    String pageName = "commentDetail";

    /**
     * Loads the replies; its first refresh happens only after the detail request returns data.
     */
    CommentReplyList loader;

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_activity;
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    public Map getPageParams() {
        // A TreeMap keeps the keys in sorted order; contentId and contentType appear only when
        // content info is known, commentId always.
        TreeMap params = new TreeMap();
        if (contentInfo != null) {
            params.put("contentId", contentInfo.getContentSelfId());
            params.put("contentType", contentInfo.getType());
        }
        params.put("commentId", commentId);
        return params;
    }

    @Override
    public String applyTheme() {
        return "contentCommentDetail";
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(com.ixriza.news.base.message.payload.CommentDraft event) {
                // Only drafts tagged with this page's comment id are handled; author carries the
                // affected comment and text carries the action tag.
                if (event.draftId == commentId) {
                    Comment newComment = event.author;
                    if (newComment == null)
                        return;
                    // Any tag other than the four below is ignored.
                    switch (event.text) {
                        case "reply":
                        case "reReply": {
                            mRecycleView.scrollToPosition(0);
                            // Scroll to the top first, then post the insert to the main looper so
                            // it runs after the current event has been handled.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The insert also fires the adapter observer, which switches
                                    // the load state to CONTENT.
                                    adapter.insertItem(0, newComment);
                                }
                            });
                            break;
                        }
                        case "comment_delete": {
                            finish();
                            break;
                        }
                        case "reply_delete": {
                            adapter.removeCommentById(newComment.getId());
                            break;
                        }
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(CommentEntry entry) {
                Comment newComment = entry.comment;
                // Only like changes for the main comment matter here; a change to a reply is
                // ignored.
                if (newComment != null && newComment.getId() == commentId) {
                    if (comment != null) {
                        comment.setIsLiked(entry.selected);
                        // For example, a count of 5 becomes 6 when selected is true and 4 when it
                        // is false.
                        comment.setLikeCount(entry.selected ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);
                        headerView.bindLikes();
                    }
                }
            }
        };
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        commentId = intent.getLongExtra("id", 0);
        comment = intent.getParcelableExtra("comment_info");
        if (comment != null) {
            // A passed comment's own id overrides the "id" extra.
            commentId = comment.getId();
        }
        contentInfo = intent.getParcelableExtra("content_info");
        openSource = intent.getStringExtra("open_source");

        CommentDraft draft = (CommentDraft) intent.getSerializableExtra("comment_params");
        if (draft != null) {
            // The draft's newsItem becomes the report parameters, and a "reReply" draft opens the
            // reply dialog before the view is set up.
            reportParams = draft.newsItem;
            if (StringUtils.isEqual(draft.text, "reReply"))
                openReply(draft);
        }

        // Guarantees an object, so later reads such as reportParams.sourceName in the adapter
        // observer have something to read.
        if (reportParams == null)
            reportParams = new ContentExtras();

        header.setTitle(R.string.news_comment_details_view_title);
        // The right icon shows the back icon and closes the page.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new NoChangeItemAnimator());
        // Nested scrolling is turned off for this list.
        mRecycleView.setNestedScrollingEnabled(false);

        adapter = new CommentAdapter(this);
        adapter.actionListener = new CommentItemView.ActionListener() {
            @Override
            public void onCommentClicked(final Comment comment) {
                // A tap on a reply starts a "reReply" aimed at the main comment (targetId) with
                // the tapped reply as parent, addressed to its author.
                CommentDraft draft = new CommentDraft("reReply", reportParams);
                draft.targetId = commentId;
                draft.parentId = comment.getId();
                draft.userId = comment.getUserId();
                draft.nickname = comment.getNickname();
                draft.atUsername = pageName;
                openReply(draft);
            }

            @Override
            public void onReplyClicked(Comment comment, Comment rootComment) {

            }

            @Override
            public void onMoreRepliesClicked(Comment comment) {

            }

            @Override
            public void onMoreClicked(final Comment comment) {
                // The menu offers copy, report and delete; report and delete each ask for
                // confirmation first.
                new CommentActionMenu(CommentDetailActivity.this, comment, new CommentActionMenu.MenuActionListener() {
                    @Override
                    public void onCopy(final Comment comment) {
                        NewsUtils.copyToClipboard(CommentDetailActivity.this, comment.getContent());
                    }

                    @Override
                    public void onReport(final Comment comment) {
                        new CommonConfirmDialog.Builder(CommentDetailActivity.this)
                                .setContent(R.string.news_comment_report_confirmation_tooltip)
                                .setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommentActions.reportComment(comment, reportParams, pageName);
                                    }
                                })
                                .setNegativeButton(R.string.news_cancel_button, null)
                                .dialog.show();
                    }

                    @Override
                    public void onDelete(final Comment comment) {
                        new CommonConfirmDialog.Builder(CommentDetailActivity.this)
                                .setContent(R.string.news_comment_delete_confirmation_tooltip)
                                .setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Deleting a reply uses the "reply_delete" tag with this
                                        // page's id; the subscriber's comment-event handler removes
                                        // the row for that tag.
                                        CommentActions.deleteComment("reply_delete", commentId, comment, reportParams, pageName);
                                    }
                                })
                                .setNegativeButton(R.string.news_cancel_button, null)
                                .dialog.show();
                    }
                }).dialog.show();
            }

            // Reply rows in this list do not toggle likes through this listener; only the header's
            // itemListener does.
            @Override
            public boolean canLike(Comment comment) {
                return false;
            }
        };
        // Whenever rows are inserted, leave any loading or error state for CONTENT. When a removal leaves the
        // adapter empty and the loader has not loaded yet, reload the reply list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (getLoadState().state != LoadState.LoadStateType.CONTENT)
                    getLoadState().setState(LoadState.LoadStateType.CONTENT);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // For example, deleting the only remaining reply leaves zero rows, and the list is
                // reloaded unless the loader already reached its end.
                if (adapter.items.size() <= 0 && !loader.isEnd) {
                    loader.refresh(reportParams.sourceName);
                }
            }
        });

        headerView = new CommentItemView(this);
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header row is drawn with item type 2 and spans the full width.
        headerView.setItemType(2);
        headerView.setLayoutParams(layoutParams);
        adapter.addHeader(headerView);

        UIModeFrameLayout divider = new UIModeFrameLayout(this);
        divider.setBackgroundAttr(R.attr.uitheme_common_divider_bg);
        divider.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Headers are added in order, so the comment row sits above the divider, and both come
        // before any reply rows.
        adapter.addHeader(divider);

        mRecycleView.setAdapter(adapter);

        // The loader shares the adapter and reports its state through the page's load-state view;
        // openSource is passed to it as its source.
        loader = new CommentReplyList(mRecycleView, adapter, this);
        loader.stateView = getLoadState();
        loader.setSource(openSource);

        // The first detail request starts here; onRetry and onChange start it again.
        showLoading();
    }

    @Override
    public LoadStateHelper createLoadState() {
        return new LoadStateHelper(this) {
            @Override
            public void showError() {
                // When a comment is already known, an error keeps the content view instead of the
                // error screen.
                if (comment != null) {
                    super.setState(LoadState.LoadStateType.CONTENT);
                } else
                    super.showError();
            }

            @Override
            public void setupWithTips(String code, String message) {
                // A not-found code with a server message shows that message as the tip; any other
                // case shows the plain no-data view.
                if (StringUtils.isEqual(code, "BUSINESS_COMMENT_NOT_FOUND") && !StringUtils.isEmpty(message)) {
                    CommentDetailActivity.this.getLoadState().showNoDataTip(message);
                } else
                    showNoData();
            }
        };
    }

    /**
     * Set once the server reports the comment as not found; after that, onRetry no longer sends
     * the detail request.
     */
    private boolean commentNotFound = false;

    @Override
    public void onRetry() {
        super.onRetry();

        // Reload the detail on a retry from the load-state view, as well as from onCreate.
        if (!commentNotFound)
            showLoading();
    }

    private void showLoading() {
        // Captured before the request so both callbacks know whether a comment was already shown;
        // onChange clears comment first, so a reload after login counts as fresh.
        boolean hasComment = (comment != null);
        getLoadState().setState(LoadState.LoadStateType.LOADING);
        // Without a valid id no request is sent and the no-data view is shown.
        if (commentId <= 0) {
            getLoadState().showNoData();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("commentSource", openSource);
        // commentSource and contentSet come from the open source and the report parameters'
        // sourceTag.
        params.put("contentSet", reportParams != null ? reportParams.sourceTag : null);

        // The request is tagged with the source name, when report parameters exist.
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setUrl("comment/getCommentDetail")
                .setParams(params)
                .setTag(reportParams != null ? reportParams.sourceName : null)
                .setDataClass(CommentData.class)
                .setCallback(new LogCallback<CommentData>() {
                    @Override
                    public void onResult(CommentData data) {
                        if (data != null) {
                            // The loaded comment replaces any passed one and becomes the adapter's
                            // focus comment.
                            comment = data.getCommentInfo();
                            adapter.focusComment = comment;

                            headerView.bind(comment, comment, itemListener);

                            // Only when no comment was passed in: content info is rebuilt from the
                            // jump action, a "view original content" button is added, and the
                            // report parameters are regenerated from that content.
                            if (!hasComment) {
                                contentInfo = DeeplinkRouter.buildContentInfo(data.getJumpActionInfo(), null, null);
                                if (contentInfo != null) {
                                    header.setLeftText(R.string.news_view_original_content_button);
                                    header.setLeftTextClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Double taps are filtered; the page closes before the
                                            // content opens.
                                            if (NewsUtils.isNotDoubleClick() && contentInfo != null) {
                                                finish();
                                                NewsNavigator.getInstance().openContent(view.getContext(), contentInfo, "commentDetail", true);
                                            }
                                        }
                                    });
                                    reportParams = contentInfo.generateReportParams(null);
                                }
                            }

                            // The loader's contentId is the comment id, so the reply fetch starts
                            // only now, with a null tag.
                            loader.contentId = commentId;
                            loader.refresh(null);
                        }
                    }

                    @Override
                    public void logError(String coder, String message, Throwable throwable) {
                        super.logError(coder, message, throwable);
                        // When a comment was already shown, errors change nothing on screen.
                        if (!hasComment) {
                            if (StringUtils.isEqual(coder, "BUSINESS_COMMENT_NOT_FOUND")) {
                                // Not found: mark the flag, show the server message or a generic
                                // server error message, and post the id on the default EventBus so
                                // other subscribers can react to the missing comment.
                                commentNotFound = true;
                                getLoadState().showNoDataTip(StringUtils.isEmpty(message) ? NewsUtils.getServerErrorMessage() : message);

                                IdHolder idHolder = new IdHolder(commentId);
                                EventBus.getDefault().post(idHolder);
                            } else if (NetworkUtils.isNetworkAvailable())
                                getLoadState().showNoData();
                            else getLoadState().setState(LoadState.LoadStateType.ERROR);
                        }
                    }
                }).build();
        NewsApiClient.getInstance().request(request);
    }

    // Actions
    private CommentItemView.ActionListener itemListener = new CommentItemView.ActionListener() {
        @Override
        public void onCommentClicked(Comment comment) {
            // Tapping the main comment opens a plain reply to it.
            replyToComment();
        }

        @Override
        public void onReplyClicked(Comment comment, Comment rootComment) {

        }

        @Override
        public void onMoreRepliesClicked(Comment comment) {

        }

        @Override
        public void onMoreClicked(final Comment comment) {
            new CommentActionMenu(CommentDetailActivity.this, comment, new CommentActionMenu.MenuActionListener() {
                @Override
                public void onCopy(final Comment comment) {
                    NewsUtils.copyToClipboard(CommentDetailActivity.this, comment.getContent());
                }

                @Override
                public void onReport(final Comment comment) {
                    new CommonConfirmDialog.Builder(CommentDetailActivity.this)
                            .setContent(R.string.news_comment_report_confirmation_tooltip)
                            .setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommentActions.reportComment(comment, reportParams, pageName);
                                }
                            })
                            .setNegativeButton(R.string.news_cancel_button, null)
                            .dialog.show();
                }

                @Override
                public void onDelete(final Comment comment) {
                    new CommonConfirmDialog.Builder(CommentDetailActivity.this)
                            .setContent(R.string.news_comment_delete_confirmation_tooltip)
                            .setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Deleting the main comment uses "comment_delete"; the
                                    // subscriber finishes the page for that tag.
                                    CommentActions.deleteComment("comment_delete", commentId, comment, reportParams, pageName);
                                }
                            })
                            .setNegativeButton(R.string.news_cancel_button, null)
                            .dialog.show();
                }
            }).dialog.show();
        }

        @Override
        public boolean canLike(Comment comment) {
            // Liking the main comment is handed to CommentActions; the count shown in the header
            // changes only when a CommentEntry event arrives.
            return CommentActions.toggleCommentLike(CommentDetailActivity.this, comment, reportParams, pageName);
        }
    };


    @OnClick(R.id.comment_input_view)
    public void onEdit() {
        // Ignored while the detail is still loading, since no comment may be available yet.
        if (getLoadState().state != LoadState.LoadStateType.LOADING)
            replyToComment();
    }

    private void replyToComment() {
        // Does nothing until a comment is known; targetId and parentId are both the main comment's
        // id.
        if (comment != null) {
            CommentDraft draft = new CommentDraft("reply", reportParams);
            draft.targetId = commentId;
            draft.parentId = commentId;
            draft.nickname = comment.getNickname();
            draft.atUsername = pageName;
            CommentActions.showCommentDialog(this, draft);
        }
    }

    private void openReply(CommentDraft draft) {
        // Drafts that CommentActions.isSelfReReply marks are not opened.
        if (draft != null && !CommentActions.isSelfReReply(draft))
            CommentActions.showCommentDialog(this, draft);
    }

    @Override
    public void onChange(LoginInfo newInfo) {
        super.onChange(newInfo);

        // After a login change the loader is reset and the comment dropped, so the detail and
        // replies reload as on a first open.
        loader.reset();
        comment = null;
        showLoading();
    }

}
