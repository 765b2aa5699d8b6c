/*
 * Shows one topic: a header card for the topic, a list of its articles, a share footer, and a
 * bottom bar with favorite, comment counter, comment/reply, report and share buttons. onCreate
 * reads the topic from the launching intent's ContentInfo extra, wires the action views, builds
 * the adapter with its header and footer, and only then asks TopicPresenter to load the topic. The
 * presenter answers through setState, showError and showTopic. showTopic replaces topicInfo, sets
 * loaded so favorite clicks are accepted, and fills the list. Event-bus subscribers from
 * createSubscriber keep the article rows and the comment counter in step with changes made
 * elsewhere.
 */
package com.ixriza.news.news.content.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.board.itemview.card.topic.TopicFlatView;
import com.ixriza.news.news.content.detail.temp.actions.CloseClickBinder;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionBinder;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionHandler;
import com.ixriza.news.news.content.detail.view.FavoriteView;
import com.ixriza.news.news.content.favorite.FavoriteActions;
import com.ixriza.news.news.content.topic.info.TopicContract;
import com.ixriza.news.news.content.topic.info.TopicPresenter;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareItem;
import com.ixriza.news.share.SharePlatform;
import com.ixriza.news.share.ShareRegistry;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.callback.KeyedCallback;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.user.LoginHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicActivity extends ReportedActivity implements TopicContract.TopicView {
    /**
     * Item the screen was launched with; stays null when the intent lacks the extra. It is passed
     * to the report, comment, reply and favorite actions.
     */
    private ContentInfo contentInfo;
    /**
     * ContentInfo built in onCreate that carries the topic id and type "topic". It is used only to
     * match incoming SessionInfo comment events.
     */
    private ContentInfo topicContentInfo;
    private TopicAdapter adapter;
    /**
     * Topic id taken from the intent, or 0 when the extra is missing. getTopicId returns it to the
     * presenter, and showTopic never updates it.
     */
    private long contentId;
    /**
     * False until showTopic receives a non-null topic. onFavorite checks it before reading the
     * favorite flag from topicInfo.
     */
    private boolean loaded;
    private TopicPresenter presenter;
    private ContentActionHandler actionHelper;
    private TopicFlatView topicFlatView;
    /**
     * Starts as the topic parcelled in the intent and is replaced by the presenter's result in
     * showTopic.
     */
    Topic topicInfo;
    private String contentSource;
    private String contentSet;
    ShareData shareInfo;
    ShareSource shareParams;

    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;
    @BindView(R.id.view_favorite)
    FavoriteView mFavoriteView;
    @BindView(R.id.iv_more)
    View mMoreView;
    @BindView(R.id.iv_back)
    View mBackView;
    @BindView(R.id.iv_share)
    View mShareView;
    @BindView(R.id.iv_whatsapp_share)
    View mWhatsAppShareView;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.comment_iv)
    ImageView mIvComment;
    @BindView(R.id.comment_input_view)
    View mCommentInputView;

    @Override
    public int getLayoutId() {
        return R.layout.topic_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without this extra, contentInfo, topicInfo, shareInfo and shareParams stay null and
        // contentId stays 0. The later null checks on topicInfo cover that case.
        if (intent.hasExtra(NewsNavigator.EXTRA_CONTENT_INFO)) {
            contentInfo = intent.getParcelableExtra(NewsNavigator.EXTRA_CONTENT_INFO);
            if (contentInfo != null) {
                topicInfo = contentInfo.getTopicInfo();
                // The parcelled item must carry a topic, because its id and share data are read
                // here with no null check.
                contentId = contentInfo.getTopicInfo().getId();
                contentSet = contentInfo.getContentSet();
                shareInfo = topicInfo.generateShareInfo();
                shareParams = ShareSource.of(topicInfo, "navigation");
            }
        }
        contentSource = intent.getStringExtra("content_source");
        new CloseClickBinder(this).bind(mBackView);
        // The "topic" type set here is compared with SessionInfo.token, and the id with
        // SessionInfo.sessionId, in the comment-count subscriber.
        ContentInfo info = new ContentInfo();
        info.setContentSelfId(contentId);
        info.setType("topic");
        info.setTopicInfo(topicInfo);
        info.setContentSet(contentSet);
        topicContentInfo = info;
        actionHelper = new ContentActionBinder(this);
        // The report button is bound even when contentInfo is null.
        actionHelper.bindReport(mMoreView, contentInfo, contentSource);
        // The top share button is bound only when a topic is known. The WhatsApp button below is
        // always bound and reads shareInfo and shareParams when it is clicked.
        if (topicInfo != null) {
            actionHelper.bindShare(mShareView, shareInfo, shareParams);
        }
        actionHelper.setClickListener(mWhatsAppShareView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareTo(TopicActivity.this,
                        ShareRegistry.SingletonHolder.getInstance().getItem(SharePlatform.WHATSAPP), shareInfo, shareParams);
            }
        });
        if (mFavoriteView != null) {
            mFavoriteView.setDisable(R.drawable.article_fav_unfavorited);
        }
        // The first counter value comes from the intent's topic. A missing topic gives 0, which
        // hides the counter until showTopic or a comment event updates it.
        updateCommentCount(topicInfo == null ? 0 : topicInfo.getCommentCount());

        DividerDecoration divider = new DividerDecoration(this);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicAdapter(this);
        // Row data is cast to ContentInfo and opened with "topic" as its source. Null rows are
        // ignored.
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {
                ContentInfo item = (ContentInfo) data;
                if (item != null) {
                    NewsNavigator.getInstance().openContent(TopicActivity.this, item, "topic", true);
                }
            }
        };
        // The header is bound now to the intent's topic, which may be null, and is bound again in
        // showTopic once the presenter delivers the full topic.
        topicFlatView = initializeHeader();
        adapter.addHeader(topicFlatView);
        adapter.addFooter(initializeFooter());
        mRecyclerView.setAdapter(adapter);

        // Loading starts only after the header and adapter exist, because showTopic writes into
        // both.
        presenter = new TopicPresenter(this);
        presenter.loadTopic();
    }

    @Override
    public void finish() {
        // Opened as the task root: bring up the main screen behind this one.
        boolean taskRoot = isTaskRoot();
        if (taskRoot) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
        // The custom animation is applied only in the task-root case, directly after finishing, so
        // it governs this exit transition.
        if (taskRoot) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
        }
    }

    @Override
    public View onCreateHeader(ViewGroup container) {
        // The header height is fixed to base_header_height, not wrapped to its content.
        View headerView = LayoutInflater.from(this).inflate(R.layout.topic_activity_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.base_header_height)));
        return headerView;
    }

    @Override
    public Notification2 createSubscriber() {
        // The three article event types all go to adapter.updateArticle, which drops the matching
        // article row. SessionInfo events update the comment counter.
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentCarrier chanelContent) {
                adapter.updateArticle(chanelContent.content);
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentHolder chanelContent) {
                adapter.updateArticle(chanelContent.content);
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentWrapper contentWrapper) {
                adapter.updateArticle(contentWrapper.content);
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(SessionInfo sessionInfo) {
                // An event applies only when its sessionId equals the topic id and its token
                // equals "topic". When expired is true the count grows by one; otherwise
                // retryCount is used as the new total. Example: count 4 with expired true gives 5;
                // retryCount 7 with expired false gives 7.
                if (topicContentInfo.getContentSelfId() == sessionInfo.sessionId
                        && StringUtils.isEqual(topicContentInfo.getType(), sessionInfo.token) && topicInfo != null) {
                    topicInfo.setCommentCount(sessionInfo.expired ? topicInfo.getCommentCount() + 1 : sessionInfo.retryCount);
                    updateCommentCount(sessionInfo.expired ? topicInfo.getCommentCount() : sessionInfo.retryCount);
                }
            }
        };
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void setState(int state) {
        // Maps presenter states onto the load-state helper. NO_DATA and ERROR use the helper's own
        // show methods, and any other value is ignored.
        LoadStateHelper helper = getLoadState();
        if (state == LoadState.LoadStateType.LOADING) {
            helper.setState(LoadState.LoadStateType.LOADING);
        } else if (state == LoadState.LoadStateType.NO_DATA) {
            helper.showNoData();
        } else if (state == LoadState.LoadStateType.ERROR) {
            helper.showError();
        } else if (state == LoadState.LoadStateType.NO_NETWORK) {
            helper.setState(LoadState.LoadStateType.NO_NETWORK);
        } else if (state == LoadState.LoadStateType.SUCCESS) {
            helper.setState(LoadState.LoadStateType.SUCCESS);
        }
    }

    @Override
    public void showError(String msg) {
        // The presenter's message is shown as the no-data tip.
        getLoadState().showNoDataTip(msg);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A reload is requested only when the helper is not in the SUCCESS state.
        if (getLoadState().state != LoadState.LoadStateType.SUCCESS) {
            presenter.loadTopic();
        }
    }

    @OnClick(R.id.view_favorite)
    void onFavorite() {
        // The conditions short-circuit in order: a repeated click stops before the login check,
        // and a missing login stops before the loaded check.
        if (NewsUtils.isNotDoubleClick()
                && LoginHelper.checkLogin(this, "addToFavorites") && loaded) {
            mFavoriteView.showLoading();
            // The current favorite flag is sent so the action knows which way to toggle. Success
            // flips the local flag; on error the icon is redrawn from the unchanged flag after the
            // spinner is hidden.
            FavoriteActions.toggleFavorite(this, contentInfo, topicInfo.getIsFavorite(), contentSource,
                    new LogCallback<Object>() {
                        @Override
                        public void onResult(Object o) {
                            topicInfo.setIsFavorite(!topicInfo.getIsFavorite());
                            mFavoriteView.hideLoading();
                            refreshFavoriteIcon();
                        }

                        @Override
                        public void logError(String errno, String error, Throwable tr) {
                            mFavoriteView.hideLoading();
                            refreshFavoriteIcon();
                        }
                    });
        }
    }

    @Override
    public void showTopic(Topic topicInfo) {
        // A null result is ignored, so loaded stays false and favorite clicks remain blocked.
        if (topicInfo != null) {
            this.loaded = true;
            this.topicInfo = topicInfo;
            this.topicInfo.checkRead();
            topicFlatView.bindTopic(this.topicInfo);
            refreshFavoriteIcon();
            updateCommentCount(this.topicInfo.getCommentCount());
            // The comment and reply buttons are bound only after a successful load and use the
            // launch item, not the loaded topic.
            actionHelper.bindComment(mIvComment, contentInfo, contentSource);
            actionHelper.bindReply(mCommentInputView, contentInfo, contentSource);
            if (adapter != null) {
                // The topic's articles become the list rows between the header and the share
                // footer.
                adapter.setItems(this.topicInfo.getArticles());
            }
        }
    }

    private TopicFlatView initializeHeader() {
        TopicFlatView view = new TopicFlatView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.hideDivider();
        view.bindTopic(topicInfo);
        return view;
    }

    private View initializeFooter() {
        View footer = LayoutInflater.from(this).inflate(R.layout.topic_activity_share, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TopicShareLayout layoutShare = footer.findViewById(R.id.layout_share);
        // The key passed by TopicShareLayout becomes the share source. Clicks are ignored while
        // the topic or the chosen item is null.
        layoutShare.setListener(new KeyedCallback<ShareItem>() {
            @Override
            public void onValue(String key, ShareItem data) {
                if (NewsUtils.isNotDoubleClick() && data != null && topicInfo != null) {
                    ShareHelper.shareTo(TopicActivity.this, data, shareInfo, ShareSource.of(topicInfo, key));
                }
            }
        });
        return footer;
    }

    private void refreshFavoriteIcon() {
        // Reads topicInfo without a null check, so callers run it only after a topic is known.
        mFavoriteView.setFavoriteImageAttr(topicInfo.getIsFavorite() ?
                R.attr.uitheme_article_favorited_icon : R.attr.uitheme_article_unfavorited_icon);
    }

    private void updateCommentCount(int count) {
        // Zero or negative counts hide the counter rather than showing "0".
        if (count > 0) {
            mTvComment.setText(String.valueOf(count));
            mTvComment.setVisibility(View.VISIBLE);
        } else {
            mTvComment.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded so ShareHelper can finish a share started from this screen.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void accept(Object data) {

    }

    @Override
    public long getTopicId() {
        // This is the intent-derived id that the presenter uses for its request.
        return contentId;
    }

    @Override
    public String getContentSource() {
        return contentSource;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public String applyTheme() {
        return "topic";
    }
}
