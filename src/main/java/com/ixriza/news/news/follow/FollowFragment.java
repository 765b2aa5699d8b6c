/*
 * Follow tab that shows either a feed child fragment or an empty-state child fragment, based on
 * MediaFollowManager's followed-media state. reportEnter is the central entry point: it is called
 * on resume, on visibility changes, on notifications and after a successful fetch. It acts only
 * after lazyLoad and while the tab is visible and resumed. A dirty followed list triggers
 * ensurePageId, which fetches the list and clears the dirty flag on success; otherwise the
 * feed-dirty flag decides whether the feed preload is forced. Login changes set these flags so the
 * next reportEnter reloads.
 */
package com.ixriza.news.news.follow;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.Reserved;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.tracking.ReportedFragment;
import com.ixriza.user.model.LoginInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注Tab
 */
public final class FollowFragment extends ReportedFragment {

    // 为 true 时表示正在拉取关注列表
    boolean isLoading = false;

    private MediaFollowEmptyFragment emptyFragment;
    private MediaFollowedFeedFragment feedFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load-state top margin equals the status bar height on KITKAT and later, and 0 before
        // that.
        int statusbarHight = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? NewsUtils.getStatusBarHeight() : 0);
        setStateTopMargin(statusbarHight);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportEnter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        reportEnter();
        // Visibility is passed to the feed child only when it differs from the child's own hint,
        // so the child sees each change once.
        if (feedFragment != null && isVisibleToUser != feedFragment.getUserVisibleHint()) {
            feedFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public String getPageName() {
        return "follow";
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        // The followed list is marked dirty only when the feed is not visible, while the feed is
        // always marked dirty, so the next reportEnter forces a feed preload.
        if ((feedFragment == null || !feedFragment.getUserVisibleHint())) {
            MediaFollowManager.setFollowedListDirty(true);
        }
        MediaFollowManager.setFollowedFeedDirty(true);
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(Reserved notification) {
                reportEnter();
            }
        };
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry refetches the followed list directly, without reportEnter's loaded, visible and
        // resumed checks.
        ensurePageId();
    }

    @Override
    public void onPreload() {
        super.onPreload();
        if (feedFragment != null) {
            feedFragment.refreshFeed("manualRefresh", false);
        }
    }

    /**
     * 拉取关注列表
     */
    private void ensurePageId() {
        // Guards against overlapping fetches; both callbacks clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        getLoadStateHelper().setState(LoadState.LoadStateType.LOADING);
        MediaFollowManager.fetchFollowedMedia(new LogCallback() {

            @Override
            public void logError(String code, String message, Throwable throwable) {
                super.logError(code, message, throwable);
                isLoading = false;
                // Nothing is shown if the view is gone; otherwise the fragment shows a generic
                // error when a network is available and the no-network state when none is.
                if (isViewAlive()) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        getLoadStateHelper().showError();
                    } else {
                        getLoadStateHelper().setState(LoadState.LoadStateType.NO_NETWORK);
                    }
                }
            }

            @Override
            public void onResult(Object result) {
                isLoading = false;
                // Clearing the dirty flag before reportEnter makes it choose a child fragment
                // instead of fetching again.
                MediaFollowManager.setFollowedListDirty(false);
                if (isViewAlive()) {
                    reportEnter();
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            getLoadStateHelper().setState(LoadState.LoadStateType.CONTENT);
                        }
                    });
                }
            }

        }, (BaseActivity) getActivity());

    }

    @Override
    public void lazyLoad() {
        // Marking the list dirty makes the first successful reportEnter fetch the followed list.
        hasLoaded = true;
        MediaFollowManager.setFollowedListDirty(true);
        reportEnter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_fragment;
    }

    void reportEnter() {
        // For example, if the tab is hidden or paused nothing happens, and the work waits for the
        // next resume or visibility change.
        if (!hasLoaded || !getUserVisibleHint() || !isResumed()) {
            return;
        }

        if (MediaFollowManager.isFollowedListDirty()) {
            ensurePageId();
            return;
        }

        // The feed-dirty flag is read and cleared together, so each marking forces at most one
        // preload.
        boolean force = MediaFollowManager.isFollowedFeedDirty();
        MediaFollowManager.setFollowedFeedDirty(false);
        if (MediaFollowManager.hasFollowedMedia()) {
            if (feedFragment == null) {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                feedFragment = new MediaFollowedFeedFragment();
                transaction.replace(R.id.layout_container, feedFragment);
                // commitNow attaches the feed fragment synchronously before preload is called on
                // it; the empty branch uses a plain commit because nothing is called on that
                // fragment afterwards. Each branch nulls the other reference, so switching back
                // creates a fresh child.
                transaction.commitNow();
                emptyFragment = null;
            }
            feedFragment.preload(force);
        } else {
            if (emptyFragment == null) {
                final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                emptyFragment = new MediaFollowEmptyFragment();
                transaction.replace(R.id.layout_container, emptyFragment);
                transaction.commit();
                feedFragment = null;
            }
        }
    }
}
