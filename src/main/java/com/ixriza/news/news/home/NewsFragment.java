/*
 * Hosts the home screen's board tabs: a pager of board fragments with a custom tab strip above it.
 * Boards come first from BoardManager's cached list and then from the getSubscribedBoards request.
 * For each list, applyBoards builds parallel arrays of tab names and fragments and reuses the
 * fragments of boards already present. After each new list the adapter is updated and the tab
 * strip is rebuilt on the main thread, with pagerReady held false so programmatic page changes are
 * not tracked as tab clicks. Event-bus messages rename the region tab, reapply or refetch boards,
 * and toggle the new-board dot; login changes and retries refetch.
 */
package com.ixriza.news.news.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.FlagState;
import com.ixriza.news.base.message.payload.Placeholder;
import com.ixriza.news.base.message.payload.Toggle;
import com.ixriza.news.base.ui.component.FragmentTabAdapter;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.BoardFragment;
import com.ixriza.news.news.board.BoardListCallback;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.SearchFeedFragment;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ChannelGroup;
import com.ixriza.news.news.region.RegionGuidanceFragment;
import com.ixriza.news.news.region.RegionManager;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.news.tracking.ReportedFragment;
import com.ixriza.user.model.LoginInfo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends ReportedFragment {
    private Unbinder unbinder;
    /**
     * When true, every array built by applyBoards is stored back to front, so the first board sits
     * at the last pager index; the initial page, the icon target and the jump-to-first logic all
     * pick count - 1 instead of 0.
     */
    public static final boolean isReversedLayout = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            NewsUtils.isAtLeastApi17();
    @BindView(R.id.viewpager)
    BaseViewPager mViewPager;
    @BindView(R.id.layout_icon)
    View mLayoutIcon;
    @BindView(R.id.tablayout_container)
    FrameLayout mTabLayoutContainer;
    @BindView(R.id.iv_board_new_point)
    BaseDraweeView mIvBoardNewPoint;
    @BindView(R.id.iv_board_mask)
    BaseDraweeView mIvBoardMask;
    @BindView(R.id.layout_top)
    View mLayoutTop;
    private String[] tabNames;
    /**
     * Parallel to tabNames and to pager positions; applyBoards reads the old array to reuse
     * fragments before replacing it.
     */
    BoardFragment[] boardFragments;
    /**
     * Board list behind the current arrays, in list order rather than pager order; null or empty
     * means nothing has loaded yet, which drives the loading and no-data states.
     */
    private List<BoardChannel> subscribedBoards;
    /**
     * Handed to every board fragment that applyBoards builds or reuses.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    SmartTabLayout tabLayout;
    FragmentTabAdapter pagerAdapter;
    private int currentTabIndex = -1; //Index of the tab renamed on region change, -1 if none

    //Page selections are only tracked while true
    boolean pagerReady = true;
    /**
     * Board id of the page that was on screen when a new board list was last checked.
     */
    private long currentBoardId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.clear();
        getLoadStateHelper().bindViews(stateLayout, null);
        setStateTopMargin(getResources().getDimensionPixelSize(R.dimen.base_header_height));
        // Without the reversed layout the mask stays hidden; with it, onPageSelected shows the
        // mask on every page except pager index 0.
        if (!isReversedLayout) {
            mIvBoardMask.setVisibility(View.INVISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLayoutTop.setPadding(0, NewsUtils.getStatusBarHeight(), 0, 0);
        }
        BoardManager boardManager = BoardManager.getInstance();
        // Cached boards give the pager something to show before the request in ensurePageId
        // returns; with no cached list, tabNames stays null and count is 0.
        applyBoards(boardManager.boards);
        reportEnter();
        // Cleared while the adapter is attached and the first page is chosen, so those selections
        // are not sent to EventTracker.
        pagerReady = false;
        int count = tabNames != null ? tabNames.length : 0;
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), tabNames,
                boardFragments);
        // Keeps up to 30 pages on each side of the current one alive instead of destroying their
        // fragments.
        mViewPager.setOffscreenPageLimit(30);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes boardFragments directly, so the array must always match the
                // adapter's pages.
                BoardFragment fragment = boardFragments[position];
                fragment.scheduleRefresh();
                if (isReversedLayout) {
                    mIvBoardMask.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                if (pagerReady) {
                    EventTracker.trackBoardTabClick(fragment.getBoardId(),
                            fragment.getDefaultBoardId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
        // Opens on the first board in list order: with 5 boards that is index 4 when reversed and
        // index 0 otherwise.
        mViewPager.setCurrentItem(isReversedLayout ? count - 1 : 0);
        pagerReady = true;
        // The fetch runs after the pager is set up, so its callback can compare the new list
        // against the pages now shown.
        ensurePageId();
    }

    private void ensurePageId() {
        // The loading state shows only when no boards are displayed yet; otherwise the current
        // tabs stay visible during the refetch.
        if (subscribedBoards == null || subscribedBoards.isEmpty()) {
            getLoadStateHelper().setState(LoadState.LoadStateType.LOADING);
        }
        LifecycleProvider lifecycle = null;
        // Passed to the request only when the host activity is a LifecycleProvider; otherwise the
        // request is sent with a null lifecycle.
        if (getActivity() != null && getActivity() instanceof LifecycleProvider) {
            lifecycle = (LifecycleProvider) getActivity();
        }
        BoardManager boardManager = BoardManager.getInstance();
        LogCallback callback = new LogCallback(){
            @Override
            public void onResult(Object o) {
                ChannelGroup group = (ChannelGroup) o;

                // A dead view or a null response keeps whatever is shown, and falls back to
                // no-data only when nothing was loaded before.
                if (!isViewAlive() || group == null) {
                    if (subscribedBoards == null || subscribedBoards.isEmpty()) {
                        getLoadStateHelper().showNoData();
                    }
                    return;
                }

                getLoadStateHelper().setState(LoadState.LoadStateType.SUCCESS);
                List<BoardChannel> list = group.getList();

                // With no previous boards, the pager always jumps to the first board once the new
                // list is applied.
                boolean needsRefresh = subscribedBoards == null || subscribedBoards.isEmpty();
                if (!needsRefresh) {
                    //刷新首页之前查看当前页是否是老的数据
                    //若当前页不属于最新列表，需要跳转首页
                    if (mViewPager != null && boardFragments != null && list != null) {
                        // Example: the page shows board 7 and the new list has ids 0, 1 and 3; no
                        // match is found, so needsRefresh becomes true and the pager moves to the
                        // first board. An out-of-range current item also forces the jump.
                        int currentItem = mViewPager.getCurrentItem();
                        if (currentItem >= 0 && currentItem < boardFragments.length) {
                            currentBoardId = boardFragments[currentItem].getBoardId();
                            boolean isOldBoard = false;
                            for (BoardChannel channel : list) {
                                if (channel.getId() == currentBoardId) {
                                    isOldBoard = true;
                                    break;
                                }
                            }
                            needsRefresh = !isOldBoard;
                        } else {
                            needsRefresh = true;
                        }
                    } else {
                        // Without a pager, fragments or list there is nothing to compare, so there
                        // is no jump.
                        needsRefresh = false;
                    }
                }

                final boolean refreshed = needsRefresh;
                // applyBoards returns false only for a null list, which leaves the current pages
                // untouched.
                if (applyBoards(list)) {
                    pagerReady = false;
                    // The old tab strip is removed now, and a new one is inflated in the posted
                    // task once the adapter holds the new arrays.
                    mTabLayoutContainer.removeAllViews();
                    mViewPager.setOffscreenPageLimit(30);
                    pagerAdapter.updateData(tabNames, boardFragments);
                    // Posted rather than run inline. The task rechecks isViewAlive because the
                    // view may be destroyed before it runs, and it restores pagerReady only after
                    // the page jump so the jump is not tracked.
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!isViewAlive()) {
                                return;
                            }
                            reportEnter();
                            if (refreshed) {
                                mViewPager.setCurrentItem(isReversedLayout ?
                                        pagerAdapter.getCount() - 1 : 0, false);
                            }
                            tabLayout.setViewPager(mViewPager);
                            pagerReady = true;
                        }
                    });
                }
            }

            @Override
            public void logError(String tag, String message, Throwable e) {
                super.logError(tag, message, e);
                if (subscribedBoards == null || subscribedBoards.isEmpty()) {
                    // On failure with nothing shown yet, a working connection gives no-data and a
                    // lost one gives the network-error state, from which onRetry fetches again.
                    if (NetworkUtils.isNetworkAvailable()) {
                        getLoadStateHelper().showNoData();
                    } else {
                        getLoadStateHelper().setState(LoadState.LoadStateType.NETWORK_ERROR);
                    }
                }
            }
        };
        NewsApiClient.getInstance().
                request(new ApiRequest.ApiRequestBuilder()
                        .setUrl("article/getSubscribedBoards")
                        .setParams(getParams())
                        .setLifecycle(lifecycle)
                        .setDataClass(ChannelGroup.class)
                        .setCallback(new BoardListCallback(boardManager,callback))
                        .build());
    }

    private Map<String, Object> getParams(){
        Map<String, Object> params = new HashMap<>();
        // isFirst is sent as 1 or 0 and defaults to 1 until the flag is stored in news_sp_main;
        // this method only reads the flag.
        boolean isFirst = SharedPrefs.getBoolean("news_sp_main",
                "board_is_first_get_subscribed", true);
        params.put("isFirst",isFirst?1:0);
        return params;
    }


    @Override
    public String getPageName() {
        return "home";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        ensurePageId();
    }

    @OnClick(R.id.layout_manage)
    void onManageBoardClick() {
        if (NewsUtils.isNotDoubleClick()) {
            BoardManager.getInstance();
            BoardManager.openBoardManage(getActivity());
        }
    }

    @OnClick(R.id.layout_icon)
    void onIconClick() {
        if (NewsUtils.isNotDoubleClick()) {
            // Ignored until a board list has loaded successfully.
            if (getLoadStateHelper().state != LoadState.LoadStateType.SUCCESS) {
                return;
            }
            int count = boardFragments != null ? boardFragments.length : 0;
            if (count > 0) {
                // Targets the first board in list order, for example index 3 of 4 tabs when
                // reversed. If another page is open, it flags that fragment and switches to it; if
                // that page is already open, it scrolls the tab strip to it and refreshes it.
                int index = isReversedLayout ? count - 1 : 0;
                BoardFragment boardFragment = boardFragments[index];
                if (index != mViewPager.getCurrentItem()) {
                    boardFragment.iconClicked = true;
                    mViewPager.setCurrentItem(index);
                } else {
                    tabLayout.scrollToCurrentTab();
                    boardFragment.refresh("iconClick", false);
                }
            }
        }
    }

    /**
     * Inflates a new SmartTabLayout into mTabLayoutContainer and replaces the tabLayout field.
     * Every later caller clears the container first so only one strip remains, and each caller
     * calls setViewPager afterwards so the tabs get created.
     */
    final void reportEnter() {
        tabLayout = (SmartTabLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.news_fragment_tablayout, mTabLayoutContainer, false);
        NewsUtils.setLayoutDirection(tabLayout, 1);
        mTabLayoutContainer.addView(tabLayout);
        tabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Tab views copy tabNames[position] when they are created, so a renamed tab only
                // shows after the strip is rebuilt; each view also gets its position and the page
                // count.
                BoardTabItemView tabItemView = new BoardTabItemView(container.getContext(),
                        position, adapter.getCount());
                tabItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tabItemView.setName(tabNames[position]);
                return tabItemView;
            }
        });
    }

    private boolean applyBoards(List<BoardChannel> boardList) {
        if (boardList != null) {
            int count = boardList.size();
            String[] tabNames = new String[count];
            BoardFragment[] fragments = new BoardFragment[count];
            // Reset on each call, and stays -1 unless a channel with id 1 is in the list.
            currentTabIndex = -1;
            for (int i = 0; i < count; i++) {
                int index = isReversedLayout ? count - i - 1 : i; //fragments are placed in reverse order when isReversedLayout
                BoardChannel channel = boardList.get(i);
                tabNames[index] = channel.getName();
                if (channel.getId() == 1) {
                    currentTabIndex = index;
                }
                int itemIndex = -1;
                // Looks up the channel in the previous list so its fragment can be reused instead
                // of recreated; this relies on subscribedBoards and boardFragments still holding
                // the old values, which are replaced only at the end.
                if (subscribedBoards != null) {
                    for (int j = 0; j < subscribedBoards.size(); j++) {
                        if (subscribedBoards.get(j).getId() == channel.getId()) {
                            itemIndex = j;
                            break;
                        }
                    }
                }
                BoardFragment fragment = null;
                if (itemIndex >= 0) {
                    // Old fragments were stored in the old list's order. Example: with an old list
                    // of 4 and the board found at j = 1, the reversed layout gives realIndex 2,
                    // and the normal layout gives 1.
                    int realIndex = isReversedLayout ? subscribedBoards.size() - itemIndex - 1
                            : itemIndex;
                    fragment = boardFragments[realIndex];
                }
                if (fragment == null) {
                    // New fragments are chosen by id: 0 gets a search feed with auto refresh off
                    // until lazyLoad, 1 gets the region guidance page, and any other id gets a
                    // plain board. Each is given its id under the key "id".
                    if (channel.getId() == 0) {
                        fragment = new SearchFeedFragment();
                        fragment.autoRefreshEnabled = false;
                    } else if (channel.getId() == 1) {
                        fragment = new RegionGuidanceFragment();
                    } else {
                        fragment = new BoardFragment();
                    }
                    Bundle args = new Bundle();
                    args.putLong("id", channel.getId());
                    fragment.setArguments(args);
                }
                fragment.setRecycledViewPool(recycledViewPool);
                fragments[index] = fragment;
            }
            // Names, fragments and list are swapped together so that positions stay consistent for
            // the pager and for the reuse lookup on the next call.
            subscribedBoards = boardList;
            this.tabNames = tabNames;
            this.boardFragments = fragments;
            return true;
        }
        return false;
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {
            @SuppressWarnings("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(FlagState flag) {
                //检查由于地区切换需要刷新UI
                final RegionInfo region = RegionManager.getInstance().selectedRegion;
                // Renames only the region tab, then rebuilds the strip because existing tab views
                // keep their old text.
                if (region != null && tabNames != null && currentTabIndex >= 0 &&
                        currentTabIndex < tabNames.length) {
                    tabNames[currentTabIndex] = region.getName();
                    mTabLayoutContainer.removeAllViews();
                    reportEnter();
                    tabLayout.setViewPager(mViewPager);
                }
            }

            @SuppressWarnings("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(Toggle toggle) {
                if (toggle.enabled) {
                    // An enabled toggle refetches from the server; a disabled one reapplies
                    // BoardManager's cached list.
                    ensurePageId();
                } else {
                    //刷新首页之前查看当前页是否是老的数据
                    //若当前页不属于最新列表，需要跳转首页
                    BoardManager boardManager = BoardManager.getInstance();
                    List<BoardChannel> list = boardManager.boards;
                    // Unlike the fetch callback, nothing forces a jump here when the pager,
                    // fragments or cached list are missing.
                    boolean needsRefresh = false;

                    if (mViewPager != null && boardFragments != null && list != null) {
                        int currentItem = mViewPager.getCurrentItem();
                        if (currentItem >= 0 && currentItem < boardFragments.length) {
                            currentBoardId = boardFragments[currentItem].getBoardId();
                            boolean isOldBoard = false;
                            for (BoardChannel channel : list) {
                                if (channel.getId() == currentBoardId) {
                                    isOldBoard = true;
                                    break;
                                }
                            }
                            needsRefresh = !isOldBoard;
                        } else {
                            needsRefresh = true;
                        }
                    }
                    final boolean refreshed = needsRefresh;
                    // Same rebuild as after a fetch: pagerReady stays false until the posted task
                    // has rebound the strip.
                    if (applyBoards(list)) {
                        pagerReady = false;
                        mTabLayoutContainer.removeAllViews();
                        mViewPager.setOffscreenPageLimit(30);
                        pagerAdapter.updateData(tabNames, boardFragments);
                        ThreadPool.executeOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!isViewAlive()) {
                                    return;
                                }
                                reportEnter();
                                if (refreshed) {
                                    mViewPager.setCurrentItem(isReversedLayout ?
                                            pagerAdapter.getCount() - 1 : 0, false);
                                }
                                tabLayout.setViewPager(mViewPager);
                                pagerReady = true;
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(Placeholder placeholder) {
                BoardManager boardManager = BoardManager.getInstance();
                // The new-board dot shows only while BoardManager lists at least one new board.
                mIvBoardNewPoint.setVisibility(boardManager.newBoards != null
                        && boardManager.newBoards.size() > 0 ? View.VISIBLE : View.GONE);
            }


        };
    }

    @Override
    public void onPreload() {
        super.onPreload();
        // Refreshes only the page on screen; boardFragments must already cover the current item's
        // index.
        BoardFragment fragment = boardFragments[mViewPager.getCurrentItem()];
        fragment.refresh("hometabRefresh", false);
    }

    @Override
    public void lazyLoad() {
        for (BoardFragment fragment : boardFragments) {
            // Only fragments with auto refresh off, such as the search feed that applyBoards
            // creates, are switched on and loaded here; all others are skipped.
            if (fragment.autoRefreshEnabled) {
                continue;
            }
            fragment.autoRefreshEnabled = true;
            fragment.lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null == boardFragments || boardFragments.length <= 0) {
            return;
        }

        int currentIndex = mViewPager.getCurrentItem();
        // Forwards this fragment's visibility to the page on screen only when the two differ, so
        // repeated hints don't re-trigger it.
        if (boardFragments[currentIndex].getUserVisibleHint() != isVisibleToUser) {
            boardFragments[currentIndex].setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (boardFragments != null) {
            for (BoardFragment fragment : boardFragments) {
                // Every board fragment gets the result, not just the current page.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        // A login change refetches the subscribed board list.
        ensurePageId();
    }

}
