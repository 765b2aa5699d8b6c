/*
 * A pull-to-refresh content feed view. It inflates a layout holding a swipe refresh layout, a
 * recycler view and a refresh result banner, then binds a ContentFeedAdapter to the list. Loading
 * is delegated to a PagingController that the subclass builds in createRefreshTask and that
 * startRefresh hands the swipe layout and state view. Swipe gestures go to the contract's
 * onRefresh, while refreshWithSource drives the controller directly. While attached, event bus
 * messages mark items read, update comment counts or remove items. Item clicks and item removals
 * can also trigger reloads.
 */
package com.ixriza.news.news.board.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.analytics.event.EventLogger;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.message.payload.IdLabel;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.ContentFeedAdapter;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.itemview.card.hotspot.HotSpotNormalView;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBoardView extends UIModeFrameLayout {

    /**
     * Created lazily by startRefresh and null until then, so refreshWithSource does nothing before
     * the first startRefresh. Its loading flag prevents overlapping refreshes, and its active flag
     * is cleared on detach.
     */
    protected PagingController refreshTask;
    public BaseRecyclerView recyclerView;
    public DividerDecoration itemDecoration;
    public ContentFeedAdapter adapter;
    /**
     * Supplied by the host and used for swipe refresh, the isLoadable gate on refreshes and result
     * hiding, and the state view.
     */
    protected BoardContract contract;

    /**
     * Taken from the contract and possibly null, so every use is null-checked.
     */
    private LoadStateHelper stateView;
    private RefreshResultView resultView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the pending runnable that hides the result banner. It is non-null while a hide is
     * scheduled and resets itself to null when it runs.
     */
    private Runnable hideResultTask;
    private RecyclerView.RecycledViewPool recycledPool;
    /**
     * Remembered so that hiding the result banner re-enables swipe only when refreshing is
     * allowed.
     */
    private boolean canRefresh = true;
    
    public BaseBoardView(Context context, BoardContract contract) {
        super(context);

        this.contract = contract;

        // Read before the controller exists, because startRefresh copies it onto the controller.
        stateView = contract.getStateView();

        Context ctx = getContext();
        // Attaching to this view as root lets the findViewById calls below resolve against the
        // inflated children.
        LayoutInflater.from(ctx).inflate(R.layout.news_feed_view, this, true);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // 刷新控件的颜色适配
        SettingsManager.getInstance();
        // Applied for the current mode here and reapplied in onModeChanged whenever the mode
        // switches.
        NewsUtils.applySwipeRefreshColors(swipeRefresh, UiModeHolder.getMode());
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe gestures are routed to the host rather than straight to refreshWithSource,
                // so the host decides what a swipe does.
                BaseBoardView.this.contract.onRefresh();
            }
        });

        recyclerView = (BaseRecyclerView)findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new BaseLinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (recycledPool != null) {
            recyclerView.setRecycledViewPool(recycledPool);
        }

        itemDecoration = new ItemDecorationFilter(getContext());
        itemDecoration.shadowHeight = getResources().getDimensionPixelSize(
                R.dimen.news_board_content_item_divider_shadow_height);
        itemDecoration.offset = 0;
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setItemAnimator(new GuardedAdapter());

        resultView = (RefreshResultView)findViewById(R.id.refresh_result_view);
        // The banner receives the same contract the host passed in.
        resultView.setContract(contract);

        // 列表适配器
        adapter = new ContentFeedAdapter(getContext(), this);
        View header = createHeaderView(); // 创建头部视图
        if (header != null) {
            adapter.addHeader(header);
        }
        // Installed before setAdapter, so the click handler and the removal observer are in place
        // before any items are shown.
        setupAdapterCallbacks();

        recyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(recyclerView);
    }

    /**
     * Applies the pool at once when the list exists and keeps it in recycledPool.
     */
    public void setViewPool(RecyclerView.RecycledViewPool pool) {
        recycledPool = pool;
        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            if (adapter != null) {
                adapter.notifyPaused();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so bus messages reach this feed only
        // while it is attached.
        EventBus.getDefault().register(eventListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the items are dropped, the controller is marked inactive and the listener is
        // unregistered.
        adapter.setItems(null);
        if (refreshTask != null) {
            refreshTask.active = false;
        }
        EventBus.getDefault().unregister(eventListener);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        NewsUtils.applySwipeRefreshColors(swipeRefresh, mode);
    }

    /**
     * Besides toggling the swipe gesture, the flag is stored so that showResultAndHide does not
     * re-enable swipe after the banner hides.
     */
    public void setCanRefresh(boolean refresh) {
        canRefresh = refresh;
        swipeRefresh.setEnabled(refresh);
    }

    public BaseRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ContentFeedAdapter getAdapter() {
        return adapter;
    }

    /**
     * Subclass hook. A null return adds no header.
     */
    protected View createHeaderView() {
        return null;
    }

    public boolean isAutoLoad() {
        return true;
    }

    /**
     * Also gates marking items read when an IdLabel message arrives.
     */
    protected boolean canLoadMore() {
        return true;
    }

    /**
     * Whether the feed's reporter sends exposure events; feeds report by default.
     */
    public boolean isNeedReportEvent() {
        return true;
    }

    public boolean hasFooter() {
        return false;
    }

    protected void setupAdapterCallbacks() {
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                ContentInfo info = (ContentInfo)data;
                // The click is ignored when it is a rapid repeat or carries no data.
                if (NewsUtils.isNotDoubleClick() && info != null) {
                    if (info.isRefreshPlaceHolder()) {
                        // A placeholder click while a load is running does nothing.
                        if (!refreshTask.loading) {
                            if (!NetworkUtils.isNetworkAvailable())
                                ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                            else {
                                // The stored copy is deleted only when the placeholder has an id.
                                // It is removed from the adapter in either case.
                                if (info.getId() != null) {
                                    ContentInfoHelper.deleteById(info.getId());
                                }
                                adapter.removeContent(info);

                                // Posting defers the refresh until the current click handling has
                                // finished. refreshWithSource then scrolls to the top and requests
                                // a non-history load.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshWithSource("lastreadRefresh", false);
                                    }
                                });
                            }
                        }
                    } else if (info.isHotSpot() && view instanceof HotSpotNormalView) {
                        NewsNavigator.getInstance().openHotSpotDetail(
                                getContext(), -1L, "-1");
                    } else {
                        // Counts content clicks and logs an event on the third and seventh click
                        long CLICK_TIME_COUNT = SharedPrefs.getLong("news_sp_main", "fb_event_content_click_time");
                        // The count is persisted after each click. For example, a stored 2 becomes
                        // 3 and logs the three-times event. Counts above 7 log nothing more.
                        CLICK_TIME_COUNT += 1;
                        if (CLICK_TIME_COUNT == 3) {
                            EventLogger.logEvent("Event_Content_Click_Three_Times");
                        } else if (CLICK_TIME_COUNT == 7) {
                            EventLogger.logEvent("Event_Content_Click_Seven_Times");
                        }
                        SharedPrefs.putLong("news_sp_main", "fb_event_content_click_time", CLICK_TIME_COUNT);
                        // Ordinary items open with this board's content source.
                        NewsNavigator.getInstance().openContent(
                                getContext(), info, getContentSource(), true);
                    }
                }
            }
        };

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // The check runs later on the main thread, against the list as it stands after the
                // removal.
                ThreadPool.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        List items = adapter.items;
                        if (items.size() > 0) {
                            ContentInfo info = (ContentInfo)items.get(0);
                            // A placeholder left at the top is also dropped. That removal fires
                            // this observer again, which then checks the next first item.
                            if (info.isRefreshPlaceHolder()) {
                                if (info.getId() != null) {
                                    ContentInfoHelper.deleteById(info.getId());
                                }
                                adapter.removeContent(info);
                            }
                        } else {
                            if (refreshTask != null) {
                                // With an empty list, the error state is shown if the controller
                                // reports the end. Otherwise, if no load is running, a manual
                                // history refresh starts. A null controller does nothing.
                                if (refreshTask.isEnd) {
                                    if (stateView != null) {
                                        stateView.showError();
                                    }
                                } else if (!refreshTask.loading) {
                                    refreshWithSource("manualRefresh", true);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives bus messages on the main thread while the view is attached and applies each one to
     * the adapter.
     */
    Notification2 eventListener = new Notification2() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(IdLabel msg) {
            if (canLoadMore()) {
                adapter.markContentRead(msg.id, msg.label);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(SessionInfo info) {
            // Passes the message's four fields straight through to the adapter's comment count
            // update.
            adapter.updateCommentCount(info.sessionId, info.token, info.retryCount, info.expired);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(ContentCarrier msg) {
            adapter.removeContent(msg.content);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(ContentHolder msg) {
            adapter.removeContent(msg.content);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(ContentWrapper msg) {
            adapter.removeContent(msg.content);
        }
    };

    public final void showResultAndHide(String result) {
        resultView.showResult(result);
        // Swipe stays disabled while the banner is showing.
        swipeRefresh.setEnabled(false);
        if (hideResultTask != null) {
            // A repeated call cancels the pending hide and reposts the same runnable, so the timer
            // restarts from the latest call.
            recyclerView.removeCallbacks(hideResultTask);
        } else {
            hideResultTask = new Runnable() {
                @Override
                public void run() {
                    hideResultTask = null;

                    // If the contract is no longer loadable, the banner stays up and swipe stays
                    // disabled.
                    if (contract.isLoadable() && adapter != null) {
                        if (canRefresh) {
                            swipeRefresh.setEnabled(true);
                        }
                        resultView.hideResult();
                    }
                }
            };
        }
        // The banner hides 2000 ms after its animation duration. With a 300 ms animation, it hides
        // 2300 ms after the last call.
        recyclerView.postDelayed(hideResultTask, RefreshResultView.animationDuration + 2000);
    }

    public final void refreshFromStart() {
        // Same as startRefresh(false), which starts an automatic history load.
        startRefresh(false);
    }

    public final void startRefresh(boolean manual) {
        // Only the first call builds the controller and loads. Later calls do nothing, and reloads
        // go through refreshWithSource.
        if (refreshTask == null) {
            refreshTask = createRefreshTask();
            refreshTask.applyTheme();
            refreshTask.swipeRefresh = swipeRefresh;
            refreshTask.stateView = stateView;
            refreshWithSource(manual ?
                    "manualRefresh" : "autoRefresh", true);
        }
    }

    public final void manualRefresh() {
        if (stateView != null) {
            // The loading state is set before the request. It is set even when refreshWithSource's
            // guard then skips the load.
            stateView.setState(LoadState.LoadStateType.LOADING);
        }
        refreshWithSource("manualRefresh", false);
    }

    public int getDataCount() {
        // Counts every entry in the adapter's item list, including refresh placeholders.
        return adapter.items.size();
    }

    public final void refreshWithSource(String source, boolean historyRefresh) {
        // A load starts only when the host allows loading, a controller exists and no load is
        // running. In that case the list first scrolls to the top.
        if (contract.isLoadable() && refreshTask != null && !refreshTask.loading) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            refreshTask.refresh(source, historyRefresh);
        }
    }

    public abstract long getBoardId();

    /**
     * Passed along when a clicked item is opened.
     */
    public abstract String getContentSource();

    /**
     * Called once, by the first startRefresh.
     */
    protected abstract PagingController createRefreshTask();
}
