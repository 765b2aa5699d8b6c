/*
 * Fragment that shows one board's feed and decides when to refresh it. It builds a BoardView in
 * the main layout and receives callbacks from it through boardCallback. It also listens on
 * EventBus for page and marker events. Lifecycle and visibility changes forward shown or paused
 * notices to the board's adapter. A pending refresh, from an icon click or a stale board, is
 * chosen when the fragment becomes visible or resumes after a pause. resumedFromPause and
 * pendingActivityRefresh are shared between onPause, onResume, the event listener and
 * onActivityResult.
 */
package com.ixriza.news.news.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.ContentPage;
import com.ixriza.news.base.message.payload.Marker;
import com.ixriza.news.base.ui.component.a.LazyLoadFragment;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.view.BoardContract;
import com.ixriza.user.model.LoginInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoardFragment extends LazyLoadFragment {

    @BindView(R.id.layout_main)
    protected FrameLayout mLayoutMain;

    /**
     * Set from the "id" argument, defaulting to -1; without arguments it stays 0.
     */
    protected long boardId;
    protected BoardView boardView;
    protected RecyclerView.RecycledViewPool viewPool;


    /**
     * Set in onPause and cleared in onResume, so the pending-refresh logic runs only on a resume
     * that follows a pause, not the first resume.
     */
    private boolean resumedFromPause = false;

    /**
     * lazyLoad refreshes only while this is true.
     */
    public boolean autoRefreshEnabled = true;
    /**
     * Consumed once by loadPendingRefresh, which then refreshes with source "iconClick".
     */
    public boolean iconClicked = false;
    /**
     * When true, checkLazyLoad skips the default lazy load.
     */
    public boolean skipDefaultLoad = false;

    private Unbinder unbinder;
    /**
     * Set by a Marker event or a 9001 activity result. The next visible resume after a pause then
     * records the refresh time instead of loading a pending refresh. onResume always clears it.
     */
    private boolean pendingActivityRefresh = false;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so events arrive only while
     * the view exists.
     */
    private Notification2 eventListener = new Notification2() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(ContentPage p) {
            // Reacts only to pages of this board that have more items and are loading. The post
            // defers the stale check to a later main-loop turn.
            if (p.lastId == boardId && p.hasMore && p.loading) {
                NewsApplication.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        autoRefreshIfNeeded();
                    }
                });
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(Marker m) {
            pendingActivityRefresh = true;
        }
    };

    protected BoardContract boardCallback = new BoardContract() {
        @Override
        public final boolean isLoadable() {
            // The board may load only while this fragment's view is alive.
            return BoardFragment.this.isViewAlive();
        }

        @Override
        public final void onRefresh() {
            BoardFragment.this.requestManualRefresh();
        }

        @Override
        public final LoadStateHelper getStateView() {
            return BoardFragment.this.getLoadStateHelper();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.boardId = arguments.getLong("id", -1L);
        }
    }

    public final void setRecycledViewPool(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before rebuildBoardView, which uses mLayoutMain.
        this.unbinder = ButterKnife.bind(this, view);
        this.rebuildBoardView();
        EventBus.getDefault().register(this.eventListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing hasLoaded lets the next created view lazy-load again.
        this.hasLoaded = false;
        this.boardView = null;
        // unbind runs once per view; a second call throws in the view binding.
        this.unbinder.unbind();
        EventBus.getDefault().unregister(this.eventListener);
    }

    @Override
    public void onChange(LoginInfo info) {
        super.onChange(info);
        // A login change rebuilds and refreshes only a visible board that has already loaded.
        if (this.isPageVisible && this.hasLoaded) {
            this.rebuildAndRefresh(false);
        }
    }

    private void rebuildBoardView() {
        // put the new board view where the old one was
        int index = 0;
        int i = 0;

        for (int count = this.mLayoutMain.getChildCount(); i < count; ++i) {
            if (this.mLayoutMain.getChildAt(i) == this.boardView) {
                index = i;
                break;
            }
        }

        this.mLayoutMain.removeView(this.boardView);
        this.boardView = this.createBoardView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mLayoutMain.addView(this.boardView, index, params);
    }

    /**
     * Rebuilds first so the refresh runs on the new view.
     */
    protected final void rebuildAndRefresh(boolean force) {
        this.rebuildBoardView();
        this.refreshBoard(force);
    }

    public BoardView createBoardView() {
        BoardView view = new BoardView(this.getActivity(), this.boardId, this.boardCallback);
        // setRecycledViewPool must be called before onCreateView for the first view to share the
        // pool.
        view.setViewPool(this.viewPool);
        return view;
    }

    public final long getBoardId() {
        return this.boardId;
    }

    public long getDefaultBoardId() {
        // Matches the -1 default used when reading the "id" argument.
        return -1L;
    }

    @Override
    public final void checkLazyLoad() {
        if (!this.skipDefaultLoad) {
            super.checkLazyLoad();
        }

    }

    /**
     * After 150 ms, loads only if nothing has loaded yet and the view is still alive.
     */
    public final void scheduleRefresh() {
        NewsApplication.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!BoardFragment.this.hasLoaded && BoardFragment.this.isViewAlive()) {
                    BoardFragment.this.lazyLoad();
                }
            }
        }, 150L);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.board_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible notifies the adapter as shown. Becoming hidden sends it a paused
        // notice, but only while the hint is really false.
        if (isVisibleToUser) {
            this.notifyVisibleAdapter();
        } else if (this.boardView != null && this.boardView.getAdapter() != null && !this.getUserVisibleHint()) {
            this.boardView.getAdapter().notifyPaused();
        }

        // A pending refresh needs both the user hint and the page to be visible.
        if (isVisibleToUser && this.isPageVisible) {
            this.loadPendingRefresh();
        }

    }

    private void notifyVisibleAdapter() {
        if (this.boardView != null && this.boardView.getAdapter() != null && this.getUserVisibleHint()) {
            this.boardView.getAdapter().notifyShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.notifyVisibleAdapter();
        // Only a visible fragment that is resuming after a pause does either of these.
        if (this.getUserVisibleHint()) {
            if (this.resumedFromPause) {
                if (this.pendingActivityRefresh) {
                    BoardManager.getInstance().updateRefreshTime(this.boardId, System.currentTimeMillis());
                } else {
                    this.loadPendingRefresh();
                }
            }
        }
        // Both flags are reset on every resume, visible or not.
        this.pendingActivityRefresh = false;
        this.resumedFromPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible board's adapter gets the paused notice.
        if (this.boardView != null && this.boardView.getAdapter() != null && this.getUserVisibleHint()) {
            this.boardView.getAdapter().notifyPaused();
        }
        this.resumedFromPause = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9001 marks a refresh as pending.
        if (requestCode == 9001) {
            this.pendingActivityRefresh = true;
        }

    }

    @Override
    public final void onRetry() {
        // Shows the loading state first, then refreshes 200 ms later as a manual refresh.
        this.getLoadStateHelper().setState(LoadState.LoadStateType.LOADING);
        NewsApplication.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                BoardFragment.this.refresh("manualRefresh", false);
            }
        }, 200L);
    }

    @Override
    public final void lazyLoad() {
        if (this.autoRefreshEnabled) {
            this.refreshBoard(false);
        }

    }

    protected void refreshBoard(boolean force) {
        if (this.boardView != null) {
            // hasLoaded becomes true only when a board view exists to refresh.
            this.hasLoaded = true;
            this.boardView.startRefresh(force);
        }
    }

    private void loadPendingRefresh() {
        String source = null;
        if (this.iconClicked) {
            source = "iconClick";
        }

        // The flag is cleared before refreshing, so one icon click causes at most one "iconClick"
        // refresh.
        this.iconClicked = false;
        if (!StringUtils.isEmpty(source)) {
            this.refresh(source, false);
        } else {
            this.autoRefreshIfNeeded();
        }

    }

    private void autoRefreshIfNeeded() {
        // Refreshes with source "autoRefresh" and auto true only when BoardManager reports this
        // board as stale.
        if (BoardManager.getInstance().isRefreshStale(this.boardId)) {
            this.refresh("autoRefresh", true);
        }
    }

    protected final void requestManualRefresh() {
        this.refresh("manualRefresh", false);
    }

    public final void refresh(String source, boolean auto) {
        // Refresh requests are dropped while the view is not alive or not yet built.
        if (this.isViewAlive()) {
            if (this.boardView != null) {
                this.boardView.refreshWithSource(source, auto);
            }

        }
    }
}
