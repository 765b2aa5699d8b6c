/*
 * Hosts the post section: a pager of per-board fragments with a custom tab strip above it.
 * lazyLoad first shows the boards cached in PostBoardRepository, then ensurePageId requests the
 * current list. The result is merged into the repository, and only when that merge reports a
 * change are the fragments, titles and tab strip rebuilt. In a reversed layout the arrays run from
 * the last board to the first, so the starting page is the last index. pageChangeEnabled is
 * cleared around programmatic page changes so they are not tracked as tab clicks.
 */
package com.ixriza.news.news.post;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.dispatch.TaskRunner;
import com.ixriza.news.base.ui.component.FragmentTabAdapter;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.baseapi.ugc.UgcApi;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ChannelGroup;
import com.ixriza.news.news.home.BoardTabItemView;
import com.ixriza.news.news.home.NewsFragment;
import com.ixriza.news.tracking.ReportedFragment;

import java.util.ArrayList;
import java.util.List;

public class PostColumnFragment extends ReportedFragment {

    @BindView(R.id.viewpager)
    BaseViewPager mViewPager;
    @BindView(R.id.layout_top)
    View mLayoutTop;
    @BindView(R.id.tablayout_container)
    FrameLayout mTablayoutContainer;
    @BindView(R.id.iv_board_mask)
    BaseDraweeView mIvBoardMask;

    SmartTabLayout tabLayout;
    /**
     * Board order as received, not reversed; boardTitles and boardFragments are indexed by display
     * position instead.
     */
    private List<BoardChannel> boardList;
    private String[] boardTitles;
    /**
     * Same length as boardTitles; updateBoards rebuilds it and reuses fragments whose board id is
     * still present.
     */
    PostBoardFragment[] boardFragments;
    FragmentTabAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * While false, onPageSelected skips click tracking.
     */
    boolean pageChangeEnabled = true;
    /**
     * One pool handed to every board fragment, so they share recycled item views.
     */
    private android.support.v7.widget.RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Bound to the thread that creates the fragment; its posts run in order, which ensurePageId
     * relies on.
     */
    private Handler handler = new Handler();
    private long currentBoardId = -1L;

    /**
     * Created on the first visible hint and kept; onPreload reads its dialogShowing flag.
     */
    private PostPrivacyDialog tabRefreshTask = null;

    @Override
    public final int getLayoutId() {
        return R.layout.post_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bindings last until onDestroyView, which releases them through unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.layout_icon)
    void onIconClick() {
        // Acts only when boards are showing and the click is not a rapid repeat.
        if (NewsUtils.isNotDoubleClick()
                && getLoadStateHelper().state == LoadState.LoadStateType.CONTENT) {
            if (boardFragments != null && boardFragments.length > 0) {
                // The first board is at index 0, or at the last index in a reversed layout.
                int currentIndex = NewsFragment.isReversedLayout? boardFragments.length - 1 : 0;
                PostBoardFragment fragment = boardFragments[currentIndex];
                // Switching pages marks the target fragment as reached through the icon. When that
                // page is already current, the strip scrolls back to its tab and the board
                // refreshes instead.
                if(currentIndex != mViewPager.getCurrentItem()) {
                    fragment.iconClicked = true;
                    mViewPager.setCurrentItem(currentIndex);
                } else {
                    tabLayout.scrollToCurrentTab();
                    fragment.refresh("iconClick", false);
                }
            }
        }
    }

    @Override
    public final String getPageName() {
        return "postTab";
    }

    @Override
    public final void lazyLoad() {
        hasLoaded = true;
        // A fresh pool for each load; updateBoards attaches it to every fragment.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.clear();
        getLoadStateHelper().bindViews(stateLayout, null);
        int height = getResources().getDimensionPixelSize(R.dimen.base_header_height);
        setStateTopMargin(height);
        // The mask is used only in the reversed layout, where onPageSelected toggles it.
        if (!NewsFragment.isReversedLayout) {
            this.mIvBoardMask.setVisibility(View.INVISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLayoutTop.setPadding(0, NewsUtils.getStatusBarHeight(), 0, 0);
        }
        PostBoardRepository repository = PostBoardRepository.getInstance();
        // Builds titles and fragments from the cached list before any network result, so content
        // can appear at once.
        updateBoards(repository.boards);

        // Creates the tab strip that setViewPager attaches to below.
        reportEnter();
        // Click tracking stays off while the adapter is attached and the first page is chosen; it
        // is turned back on at the end.
        pageChangeEnabled = false;
        int boardCount = boardTitles != null ? boardTitles.length : 0;
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), boardTitles, boardFragments);
        // Up to 30 pages on each side of the current one stay alive instead of being destroyed on
        // swipe.
        mViewPager.setOffscreenPageLimit(30);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public final void onPageScrollStateChanged(int state) {}
            @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {}
            @Override public final void onPageSelected(int position) {
                // Asks the newly shown board to refresh; position indexes the display-order array.
                PostBoardFragment fragment = boardFragments[position];
                fragment.scheduleRefresh();
                if (NewsFragment.isReversedLayout) {
                    // In the reversed layout the mask is hidden on page 0 and shown on every other
                    // page.
                    mIvBoardMask.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                if (pageChangeEnabled) {
                    EventTracker.trackBoardTabClick(fragment.getBoardId(), fragment.getDefaultBoardId());
                }
            }
        });

        // In a reversed layout with more than one board, the skip flag is set on every board while
        // the adapter attaches, then cleared before the starting page is selected.
        reportLeave();
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
        disableBoardPrefetch();
        // Example: with 4 boards in a reversed layout, the pager opens at index 3, which holds the
        // first board in list order.
        mViewPager.setCurrentItem(NewsFragment.isReversedLayout ? boardCount - 1 : 0);
        pageChangeEnabled = true;
        // Requests the board list even when cached boards are already shown.
        ensurePageId();
    }

    private void ensurePageId() {
        // Loading is shown only when nothing is on screen yet; otherwise the cached boards stay
        // visible.
        if (this.boardList == null || this.boardList.isEmpty()) {
            getLoadStateHelper().setState(LoadState.LoadStateType.LOADING);
        }
        final PostBoardRepository repository = PostBoardRepository.getInstance();

        final LogCallback pageCallback = new LogCallback() {
            @Override public final void onResult(Object object) {
                final ChannelGroup boardGroup = (ChannelGroup) object;
                if (isViewAlive() && boardGroup != null) {
                    getLoadStateHelper().setState(LoadState.LoadStateType.CONTENT);
                    List<BoardChannel> boards = boardGroup.getList();
                    //scroll to the first board
                    boolean setCurrentItem = boardList == null || boardList.isEmpty();
                    if (!setCurrentItem && mViewPager != null && boardFragments != null && boards != null) {
                        final int currentIndex = mViewPager.getCurrentItem();
                        // Otherwise it resets only when the current index is out of range or its
                        // board id is absent from the new list. Example: the current board has id
                        // 7 and the new list lacks 7, so the pager jumps to the first board; if 7
                        // is still there, the page stays.
                        if (currentIndex < 0 || currentIndex >= boardFragments.length) {
                            setCurrentItem = true;
                        } else {
                            currentBoardId = boardFragments[currentIndex].getBoardId();
                            setCurrentItem = true;
                            for (BoardChannel board: boards) {
                                if (board.getId() == currentBoardId) {
                                    setCurrentItem = false;
                                    break;
                                }
                            }
                        }
                    }
                    final boolean needSetCurrentItem = setCurrentItem;

                    // Captured before updateBoards replaces the arrays.
                    final boolean boardFragmentsInitial = boardFragments == null || boardFragments.length <= 0;
                    // updateBoards returns true for any non-null list, so every non-null result
                    // rebuilds the pager.
                    if (updateBoards(boards)) {
                        pageChangeEnabled = false;
                        // The old strip is removed here; reportEnter creates a new one in the
                        // posted runnable, after the adapter has its new data.
                        mTablayoutContainer.removeAllViews();
                        mViewPager.setOffscreenPageLimit(30);
                        if (boardFragmentsInitial) {
                            reportLeave();
                        }
                        pagerAdapter.updateData(boardTitles, boardFragments);
                        disableBoardPrefetch();
                        // Runs on a later loop pass, after the adapter update; isViewAlive stops
                        // it when the view was destroyed in between.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAlive()) {
                                    reportEnter();
                                    if (needSetCurrentItem) {
                                        // In a reversed layout the first board sits at the last
                                        // index.
                                        int currentIndex = NewsFragment.isReversedLayout? pagerAdapter.getCount() - 1 : 0;
                                        mViewPager.setCurrentItem(currentIndex, false);
                                    }
                                    tabLayout.setViewPager(mViewPager);
                                }
                            }
                        });
                        // Posted after the rebuild runnable, so tracking resumes only once that
                        // runnable has run.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pageChangeEnabled = true;
                            }
                        });
                    }
                } else {
                    // When the result is null or the view is gone, an error appears only if no
                    // boards are displayed.
                    if (boardList == null || boardList.isEmpty()) {
                        getLoadStateHelper().showError();
                    }
                }
            }

            @Override
            public void logError(String code, String debug, Throwable throwable) {
                super.logError(code, debug, throwable);
                // Errors surface only when nothing is shown; otherwise the cached boards remain. A
                // missing network gets its own state instead of the generic error.
                if (boardList == null || boardList.isEmpty()) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        getLoadStateHelper().showError();
                    } else {
                        getLoadStateHelper().setState(LoadState.LoadStateType.NO_NETWORK);
                    }
                }
            }
        };

        LogCallback cacheCallback = new LogCallback() {
            @Override
            public void onResult(Object object) {
                ChannelGroup boardGroup = (ChannelGroup) object;
                if (boardGroup == null) {
                    return;
                }

                List<BoardChannel> boards = boardGroup.getList();
                // A null list becomes an empty one, which mergeBoards treats as every board
                // removed.
                if (boards == null) {
                    boards = new ArrayList<>();
                }

                // The page is rebuilt only when the merge changed the repository. The group then
                // carries the merged list, whose boards kept their refresh times.
                if (repository.mergeBoards(boards) && pageCallback != null) {
                    boardGroup.setList(repository.boards);
                    pageCallback.onResult(boardGroup);
                }
            }

            @Override
            public void logError(String code, String debug, Throwable throwable) {
                super.logError(code, debug, throwable);
                // Errors are passed to the page callback, so the same state handling applies.
                if (pageCallback != null) {
                    pageCallback.logError(code, debug, throwable);
                }
            }
        };

        ApiRequest cacheRequest = new ApiRequest.ApiRequestBuilder<ChannelGroup>()
                .setUrl("v2/post/getPostBoards")
                .setDataClass(ChannelGroup.class)
                .setCallback(cacheCallback)
                .build();
        UgcApi.getInstance().request(cacheRequest);
    }

    @Override
    public final void onRetry() {
        super.onRetry();
        // Retries by requesting the board list again.
        ensurePageId();
    }

    /**
     * Inflates a new tab strip, forces right-to-left direction, adds it to the container and makes
     * each tab a BoardTabItemView named from boardTitles.
     */
    final void reportEnter() {
        tabLayout = (SmartTabLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.news_fragment_tablayout, mTablayoutContainer, false);
        NewsUtils.setLayoutDirection(tabLayout, View.LAYOUT_DIRECTION_RTL);
        mTablayoutContainer.addView(tabLayout);
        tabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override public final View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // The tab gets its position and the total count, so the outer tabs can trim their
                // padding.
                BoardTabItemView item = new BoardTabItemView(container.getContext(), position, adapter.getCount());
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                item.setName(boardTitles[position]);
                return item;
            }
        });
    }

    private void reportLeave() {
        // Applies only to reversed layouts with at least two boards; disableBoardPrefetch undoes
        // it.
        if (NewsFragment.isReversedLayout && boardFragments != null && boardFragments.length > 1) {
            for (PostBoardFragment boardFragment: boardFragments) {
                boardFragment.skipDefaultLoad = true;
            }
        }
    }

    /**
     * Clears the skip flag on every current board fragment.
     */
    private void disableBoardPrefetch() {
        if(boardFragments != null) {
            for (PostBoardFragment boardFragment: boardFragments) {
                boardFragment.skipDefaultLoad = false;
            }
        }
    }

    private boolean updateBoards(List<BoardChannel> boards) {
        if (boards != null) {
            final int maxSize = boards.size();
            String[] newBoardTitles = new String[maxSize];
            PostBoardFragment[] newFragments = new PostBoardFragment[maxSize];

            for (int i = 0; i < maxSize; ++i) {
                // In a reversed layout the display index mirrors the list index. Example: boards
                // [A,B,C] become titles [C,B,A].
                int currentIndex =  NewsFragment.isReversedLayout? maxSize - i - 1 : i;
                BoardChannel board = boards.get(i);

                newBoardTitles[currentIndex] = board.getName();
                int oldIndex = -1;
                if (this.boardList != null) {
                    for (int j = 0; j < this.boardList.size(); ++j) {
                        BoardChannel oldBoard = this.boardList.get(j);
                        if (oldBoard.getId() == board.getId()) {
                            oldIndex = j;
                            break;
                        }
                    }
                }

                PostBoardFragment oldFragment = null;
                if (oldIndex >= 0) {
                    if (NewsFragment.isReversedLayout) {
                        // Old fragments are stored by display position, so the list index is
                        // mirrored the same way. Example: in an old list of 3, the board at index
                        // 0 lives in slot 2.
                        oldIndex = this.boardList.size() - oldIndex - 1;
                    }
                    oldFragment = this.boardFragments[oldIndex];
                }
                PostBoardFragment fragment = oldFragment;
                // A board with no earlier fragment gets a new one that carries its board id under
                // the key id.
                if (fragment == null) {
                    //create new fragments that have not been created before
                    fragment = new PostBoardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", board.getId());
                    fragment.setArguments(bundle);
                }

                fragment.setRecycledViewPool(recycledViewPool);
                newFragments[currentIndex] = fragment;
            }

            // The list and both arrays are replaced together, so they stay in step.
            this.boardList = boards;
            boardTitles = newBoardTitles;
            boardFragments = newFragments;
            return true;
        }
        // A null list leaves everything as it was.
        return false;
    }

    @Override
    public final void onPreload() {
        super.onPreload();
        // Refreshes the board on the current page unless the dialog object reports that it is
        // showing.
        if (boardFragments != null && boardFragments.length > 0) {
            PostBoardFragment fragment = boardFragments[mViewPager.getCurrentItem()];
            if (tabRefreshTask == null || !tabRefreshTask.dialogShowing) {
                fragment.refresh("hometabRefresh", false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (boardFragments != null && boardFragments.length > 0) {
            int position = mViewPager.getCurrentItem();
            // Visibility is passed to the current board only when it differs, which avoids
            // repeated callbacks.
            if (boardFragments[position].getUserVisibleHint() != visible) {
                boardFragments[position].setUserVisibleHint(visible);
            }
        }
        if (visible) {
            TaskRunner taskRunner = TaskRunner.INSTANCE;
            // The same dialog object is reused; it is installed on the shared TaskRunner only for
            // the run and cleared afterwards.
            if (tabRefreshTask == null) {
                tabRefreshTask = new PostPrivacyDialog(this);
            }
            taskRunner.task = tabRefreshTask;
            if (taskRunner.task != null) {
                taskRunner.task.run();
            }
            taskRunner.task = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (boardFragments != null) {
            // Every board fragment receives the result, not just the visible one.
            for (PostBoardFragment fragment: boardFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
