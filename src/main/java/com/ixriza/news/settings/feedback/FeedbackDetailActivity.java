/*
 * Shows one feedback thread and lets the user reply to it. onCreate reads the thread id, wires the
 * load-state views and the RecyclerView, then showLoading requests "support/getFeedbackDetail".
 * The result fills replies with the feedback itself at index 0 followed by its replies, and the
 * list goes to FeedbackAdapter. Tapping the comment input opens CommentEditDialog; after a login
 * check, its send submits through FeedbackSubmitter with this thread's id and inserts the returned
 * item at position 1. Retry from the load state reruns showLoading.
 */
package com.ixriza.news.settings.feedback;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.comment.view.CommentEditDialog;
import com.ixriza.news.settings.feedback.model.FeedbackDetail;
import com.ixriza.news.settings.feedback.model.FeedbackInfo;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.user.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackDetailActivity extends ReportedActivity {
    @BindView(R.id.layout_load_state)
    FrameLayout mLayoutLoadState;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_comment_input)
    TextView mTvCommentInput;
    @BindView(R.id.iv_comment)
    ImageView mIvComment;
    /**
     * Set from the "id" extra and defaults to 0 when the extra is missing. It serves both as the
     * load parameter and as the parent id for replies.
     */
    private long feedbackId;
    /**
     * Sent as the type argument with every reply; no shown code changes it.
     */
    private String userType = "user";
    /**
     * Reused across loads and cleared before each refill, so a retry does not duplicate items.
     */
    private ArrayList<FeedbackInfo> replies = new ArrayList<>();
    private FeedbackAdapter adapter;

    @Override
    public final String applyTheme() {
        return "feedbackDetail";
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    protected final boolean needLoadState() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.feedback_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackId = getIntent().getLongExtra("id", 0L);
        ButterKnife.bind(this);
        header.setTitle(R.string.news_feedback_details_view_title);
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        getLoadState().bindViews(mLayoutLoadState, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new NoChangeItemAnimator());
        adapter = new FeedbackAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Starts the first load immediately; onRetry reuses the same method.
        showLoading();
    }

    private void showLoading() {
        getLoadState().setState(LoadState.LoadStateType.LOADING);
        long id = feedbackId;
        LogCallback callback = new LogCallback() {
            @Override
            public void onResult(Object data) {
                // A null result shows the empty state instead of a list.
                FeedbackDetail result = (FeedbackDetail) data;
                if (result != null) {
                    // The original feedback comes first, followed by its replies; a reload starts over
                    replies.clear();
                    if (result.getReplys() != null) {
                        replies.addAll(result.getReplys());
                    }
                    // Adding the replies first and then inserting at 0 turns replies [r1, r2] into
                    // [result, r1, r2]. This relies on FeedbackDetail being a FeedbackInfo, since
                    // it goes into an ArrayList<FeedbackInfo>.
                    replies.add(0, result);
                    adapter.setItems(replies);
                    getLoadState().setState(LoadState.LoadStateType.SUCCESS);
                } else {
                    getLoadState().showEmpty();
                }
            }

            @Override
            public void logError(String method, String message, Throwable throwable) {
                super.logError(method, message, throwable);
                // Failures split by connectivity: with a network a server error is shown, without
                // one the NO_NETWORK state is shown.
                if (NetworkUtils.isNetworkAvailable()) {
                    getLoadState().showServerError();
                } else {
                    getLoadState().setState(LoadState.LoadStateType.NO_NETWORK);
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ApiRequest request = new ApiRequest.ApiRequestBuilder<>()
                .setUrl("support/getFeedbackDetail")
                .setParams(params)
                .setCallback(callback)
                .setDataClass(FeedbackDetail.class)
                .setLifecycle(this)
                .build();
        NewsApiClient.getInstance().request(request);
    }

    @OnClick({R.id.comment_input_view})
    public void onEdit() {
        // The dialog opens only after a load has filled the adapter; before that, or when the list
        // is empty, a tap does nothing.
        if (adapter != null && !adapter.items.isEmpty()) {
            CommentEditDialog mCommentEditDialog = new CommentEditDialog(this);
            // Index 0 is always the FeedbackDetail placed there by showLoading, which is why this
            // cast holds.
            FeedbackDetail reply = (FeedbackDetail) adapter.items.get(0);
            if (reply != null && !StringUtils.isEmpty(reply.getOfficialNickname())) {
                String officialNickname = reply.getOfficialNickname();
                // Replaces the "${1}" placeholder in the hint with the official nickname; the
                // default hint stays when there is no nickname.
                mCommentEditDialog.setHint(getString(R.string.news_comment_reply_inputbox)
                        .replace("${1}", officialNickname == null ? "" : officialNickname));
            }
            mCommentEditDialog.callback = new CommentEditDialog.CommentEditListener() {
                @Override
                public void onSend(String content) {
                    // The content is sent only when checkLogin returns true; otherwise it is
                    // dropped.
                    if (LoginHelper.checkLogin(FeedbackDetailActivity.this, "feedback")) {
                        FeedbackSubmitter.submitFeedback(content, feedbackId, userType, FeedbackDetailActivity.this, new LogCallback() {
                            @Override
                            public void onResult(Object data) {
                                FeedbackInfo info = (FeedbackInfo) data;
                                // Position 1 sits right after the original feedback, so the newest
                                // reply appears first: [F, r1] becomes [F, new, r1].
                                adapter.insertItem(1, info);
                                mRecyclerView.smoothScrollToPosition(1);
                            }

                            @Override
                            public void logError(String method, String message, Throwable throwable) {
                                super.logError(method, message, throwable);
                                NewsUtils.showErrorToast(method, message);
                            }
                        });
                    }

                }

                // Drafts are not kept.
                @Override
                public void onDraftSaved(String draft) {
                }
            };
            mCommentEditDialog.show();
        }
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        // Reloads after the base class handles the retry.
        showLoading();
    }
}
