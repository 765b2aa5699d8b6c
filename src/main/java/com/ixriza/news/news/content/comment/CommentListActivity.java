/*
 * Shows the paged comment list for one piece of content and keeps it in step with comment, reply,
 * like and reply-count events. onCreate reads the content, opening source and report parameters
 * from the launching intent, and wires the adapter's item callbacks to CommentActions. It then
 * hands the recycler view, adapter and load-state helper to a CommentListLoader, which fetches the
 * pages. The same reportParams object is shared by the loader, every draft and every action. An
 * adapter data observer switches to the content state when rows arrive, and once the last row is
 * removed it either shows the no-comment view or refreshes. The subscriber from createSubscriber
 * applies bus events on the main thread by matching comment ids in adapter.items.
 */
package com.ixriza.news.news.content.comment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.CommentEntry;
import com.ixriza.news.base.message.payload.IdHolder;
import com.ixriza.news.base.message.payload.RangeHolder;
import com.ixriza.news.base.message.payload.TimestampedIndex;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.LoadStateView;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.comment.adapter.CommentThreadAdapter;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.comment.view.CommentActionMenu;
import com.ixriza.news.news.content.comment.view.CommentItemView;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.user.model.LoginInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListActivity extends ReportedActivity {

    /**
     * Taken from the "open_source" extra; the value "feed" adds the view-original header button,
     * and it is copied to the loader as commentSource.
     */
    private String openSource;

    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;
    @BindView(R.id.layout_load_state)
    FrameLayout mLayoutLoadState;

    ContentInfo contentInfo;
    ContentExtras reportParams;
    CommentListLoader commentLoader;
    CommentThreadAdapter adapter;
    /**
     * Tag for this screen, passed to every CommentActions and navigator call and stored as
     * atUsername on drafts opened here.
     */
    String listSource = "commentList";

    /**
     * Reporting parameters for the page, in a sorted map; the map is empty when no content_info
     * extra was supplied.
     */
    @Override
    public final Map getPageParams() {
        TreeMap params = new TreeMap();
        if (contentInfo != null) {
            params.put("contentId", contentInfo.getContentSelfId());
            params.put("contentType", contentInfo.getType());
        }
        return params;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = this.getIntent();
        this.openSource = intent.getStringExtra("open_source");
        this.contentInfo = intent.getParcelableExtra("content_info");
        this.reportParams = (ContentExtras) intent.getSerializableExtra("content_report_params");
        // A blank ContentExtras keeps later reads such as reportParams.sourceName and sourceId
        // from failing when the extra is absent.
        if (this.reportParams == null) {
            this.reportParams = new ContentExtras();
        }
        // Binding must come before bindViews, because it fills mLayoutLoadState and mRecyclerView.
        ButterKnife.bind(this);
        getLoadState().bindViews(mLayoutLoadState, mRecyclerView);
        // The back icon sits on the right side of the header and simply finishes the screen.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setTitle(R.string.news_detail_comment_list_view_title);
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommentListActivity.this.finish();
            }
        });
        // The view-original button exists only when the screen was opened from the feed; the
        // navigator is called only when NewsUtils.isNotDoubleClick passes.
        if (StringUtils.isEqual(this.openSource, "feed")) {
            header.setLeftText(R.string.news_view_original_content_button);
            header.setLeftTextClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (NewsUtils.isNotDoubleClick()) {
                        NewsNavigator.getInstance().openContent(CommentListActivity.this, contentInfo, listSource, true);
                    }
                }
            });
        }
        this.adapter = new CommentThreadAdapter(this, mRecyclerView);
        this.adapter.actionListener = new CommentItemView.ActionListener() {
            @Override
            public void onCommentClicked(Comment comment) {
                // A tap on a comment starts a reply whose target and parent are both that comment,
                // addressed to its nickname.
                CommentDraft draft = new CommentDraft("reply", reportParams);
                draft.targetId = comment.getId();
                draft.parentId = comment.getId();
                draft.nickname = comment.getNickname();
                draft.atUsername = listSource;
                CommentActions.showCommentDialog(CommentListActivity.this, draft);
            }

            @Override
            public void onReplyClicked(Comment comment, Comment reply) {
                // When the tapped reply is the very same object as the comment, nothing happens;
                // otherwise the detail page opens on the reply.
                if (comment != reply) {
                    CommentDraft draft;
                    draft = new CommentDraft(null, reportParams);
                    CommentActions.openCommentDetailWithComment(CommentListActivity.this, contentInfo, reply, draft, listSource);
                }
            }

            @Override
            public void onMoreClicked(Comment comment) {
                CommentActionMenu menu = new CommentActionMenu(CommentListActivity.this, comment, itemListener);
                menu.dialog.show();
            }

            @Override
            public void onMoreRepliesClicked(Comment comment) {
                CommentDraft draft;
                draft = new CommentDraft(null, reportParams);
                CommentActions.openCommentDetailWithComment(CommentListActivity.this, contentInfo, comment, draft, listSource);
            }

            @Override
            public boolean canLike(Comment comment) {
                return CommentActions.toggleCommentLike(CommentListActivity.this, comment, reportParams, listSource);
            }
        };
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int fromPos, int positionStart) {
                super.onItemRangeInserted(fromPos, positionStart);
                // Any insert, including the first page arriving, moves the load state to CONTENT
                // if it is not there already.
                if (getLoadState().state != LoadState.LoadStateType.CONTENT) {
                    getLoadState().setState(LoadState.LoadStateType.CONTENT);
                }
            }

            @Override
            public void onItemRangeRemoved(int fromPos, int positionStart) {
                super.onItemRangeRemoved(fromPos, positionStart);
                // Once the list runs empty, either show the empty state or fetch again
                if (CommentListActivity.this.adapter.items.size() <= 0) {
                    // isEnd means no further page can be fetched, so the error view, which
                    // createLoadState turns into the no-comment view, is posted to the main
                    // thread; otherwise the loader refreshes.
                    if (CommentListActivity.this.commentLoader.isEnd) {
                        ThreadPool.executeOnMain(new Runnable() {
                            @Override
                            public void run() {
                                getLoadState().showError();
                            }
                        });
                    } else {
                        CommentListActivity.this.commentLoader.refresh(reportParams.sourceName);
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setItemAnimator(new NoChangeItemAnimator());
        DividerDecoration divider = new DividerDecoration(this);
        // No inset, a line after the last row too, and a colour resolved from the theme attribute
        // uitheme_common_divider_bg.
        divider.offset = 0;
        divider.drawLast = true;
        int colorRes = NewsUtils.resolveResourceId(this.getTheme(), R.attr.uitheme_common_divider_bg);
        divider.divider = new ColorDrawable(this.getResources().getColor(colorRes));
        this.mRecyclerView.addItemDecoration(divider);
        this.mRecyclerView.setAdapter(this.adapter);
        // The activity acts as the lifecycle provider; the fields are set before showLoading
        // because buildParams reads commentSource and reportParams.
        this.commentLoader = new CommentListLoader(this.mRecyclerView, this.adapter, this);
        this.commentLoader.commentSource = this.openSource;
        this.commentLoader.stateView = this.getLoadState();
        this.commentLoader.reportParams = this.reportParams;
        this.showLoading();
    }

    /**
     * Starts a refresh for reportParams.sourceName; used by onCreate, onChange and onRetry.
     */
    private void showLoading() {
        this.commentLoader.refresh(reportParams.sourceName);
    }

    @Override
    public final Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(final com.ixriza.news.base.message.payload.CommentDraft event) {
                ContentExtras params = event.extra;
                if (params != null) {
                    // Only react to changes for the content shown here
                    if (params.sourceId == CommentListActivity.this.reportParams.sourceId && StringUtils.isEqual(params.sourceTitle, CommentListActivity.this.reportParams.sourceTitle)) {
                        final Comment comment = event.author;
                        if (comment != null) {
                            // event.text selects the change and event.author carries the comment;
                            // any other text value is ignored.
                            switch (event.text) {
                                case "comment":
                                    // A new top-level comment: scroll to the top, then after 100
                                    // ms insert it at position 0 and scroll again. If the list was
                                    // empty, the state becomes CONTENT first, so the row is not
                                    // hidden behind the no-comment view.
                                    CommentListActivity.this.mRecyclerView.scrollToPosition(0);
                                    (new Handler()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CommentListActivity.this.adapter.items.size() == 0) {
                                                getLoadState().setState(LoadState.LoadStateType.CONTENT);
                                            }
                                            CommentListActivity.this.adapter.insertItem(0, comment);
                                            CommentListActivity.this.mRecyclerView.scrollToPosition(0);
                                        }
                                    }, 100L);
                                    return;
                                case "reply":
                                case "reReply":
                                    // Both reply kinds pass the comment and event.draftId to
                                    // addReply.
                                    CommentListActivity.this.adapter.addReply(comment, event.draftId);
                                    return;
                                case "comment_delete":
                                    // If this removes the last row, the adapter observer above
                                    // shows the empty view or reloads.
                                    CommentListActivity.this.adapter.removeCommentById(comment.getId());
                                    return;
                                case "reply_delete":
                                    CommentListActivity.this.adapter.removeReply(comment.getId(), event.draftId);
                                    return;
                            }
                        }
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(CommentEntry entry) {
                CommentThreadAdapter commentAdapter = CommentListActivity.this.adapter;
                Comment likedComment = entry.comment;
                // Unlike comment events, like events are not filtered by content. Any listed
                // comment with the same id is updated.
                boolean liked = entry.selected;
                if (likedComment != null) {
                    List items = commentAdapter.items;
                    int i = 0;

                    for (int size = items.size(); i < size; ++i) {
                        Comment item = (Comment) items.get(i);
                        if (item.getId() == likedComment.getId()) {
                            item.setIsLiked(liked);
                            int likeCount;
                            if (liked) {
                                likeCount = item.getLikeCount() + 1;
                            } else {
                                likeCount = item.getLikeCount() - 1;
                            }

                            item.setLikeCount(likeCount);
                            // Adapter positions include header rows, so the list index is offset
                            // by getHeaderCount; findViewByPosition gives null for an offscreen
                            // row, and then only the model is changed.
                            View itemView = ((LinearLayoutManager) commentAdapter.recyclerView.getLayoutManager()).findViewByPosition(i + commentAdapter.getHeaderCount());
                            if (itemView != null) {
                                if (itemView instanceof CommentItemView) {
                                    ((CommentItemView) itemView).bindLikes();
                                }
                            }
                            break;
                        }
                    }

                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(final TimestampedIndex replyCountEvent) {
                CommentThreadAdapter commentAdapter = CommentListActivity.this.adapter;
                long commentId = replyCountEvent.timestamp;
                int replyCount = replyCountEvent.index;
                List items = commentAdapter.items;
                int i = 0;

                for (int size = items.size(); i < size; ++i) {
                    final Comment item = (Comment) items.get(i);
                    if (item.getId() == commentId) {
                        item.setReplyCount(replyCount);
                        View itemView = ((LinearLayoutManager) commentAdapter.recyclerView.getLayoutManager()).findViewByPosition(i + commentAdapter.getHeaderCount());
                        if (itemView != null) {
                            if (itemView instanceof CommentItemView) {
                                ((CommentItemView) itemView).bindMoreReplies();
                            }
                        }
                        break;
                    }
                }

            }

            @Subscribe(
                    threadMode = ThreadMode.MAIN
            )
            public void onMessageEvent(IdHolder event) {
            }

            @Subscribe(
                    threadMode = ThreadMode.MAIN
            )
            public void onMessageEvent(RangeHolder event) {
            }
        };
    }

    @OnClick(R.id.comment_input_view)
    public void onEdit() {
        if (getLoadState().state != LoadState.LoadStateType.LOADING) {
            CommentDraft draft = new CommentDraft("comment", this.reportParams);
            draft.atUsername = this.listSource;
            CommentActions.showCommentDialog(this, draft);
        }
    }

    @Override
    public final LoadStateHelper createLoadState() {
        return new LoadStateHelper(this) {
            @Override
            public final View createErrorView() {
                LoadStateView stateView = (LoadStateView) super.createErrorView();
                stateView.setImageAttr(R.attr.uitheme_common_state_no_comment);
                stateView.setTip(R.string.news_no_comment_message);
                return stateView;
            }
        };
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        this.commentLoader.reset();
        this.showLoading();
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        // A retry from the load-state view reloads in every state except EMPTY.
        if (getLoadState().state != LoadState.LoadStateType.EMPTY) {
            this.showLoading();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.comment_list_activity;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final String applyTheme() {
        // Theme key this screen applies.
        return "contentCommentList";
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }

    /**
     * Handlers for the per-comment menu; report and delete run only after the confirm button, and
     * cancel has no listener.
     */
    CommentActionMenu.MenuActionListener itemListener = new CommentActionMenu.MenuActionListener() {
        @Override
        public void onCopy(Comment comment) {
            NewsUtils.copyToClipboard(CommentListActivity.this, comment.getContent());
        }

        @Override
        public void onReport(final Comment comment) {
            (new CommonConfirmDialog.Builder(CommentListActivity.this)).setContent(R.string.news_comment_report_confirmation_tooltip).setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    CommentActions.reportComment(comment, reportParams, listSource);
                }
            }).setNegativeButton(R.string.news_cancel_button, (CommonConfirmDialog.ClickListener)null).dialog.show();
        }

        @Override
        public void onDelete(final Comment comment) {
            (new CommonConfirmDialog.Builder(CommentListActivity.this)).setContent(R.string.news_comment_delete_confirmation_tooltip).setPositiveButton(R.string.news_ok_button, new CommonConfirmDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The type string matches the subscriber's "comment_delete" case, which
                    // removes a row by comment id.
                    CommentActions.deleteComment("comment_delete", comment.getId(), comment, reportParams, listSource);
                }
            }).setNegativeButton(R.string.news_cancel_button, (CommonConfirmDialog.ClickListener)null).dialog.show();
        }
    };
}
