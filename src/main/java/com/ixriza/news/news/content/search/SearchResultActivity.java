/*
 * Runs a search screen whose results are appended page by page to a recycler list. Until a query
 * is submitted, hot words from the remote config are shown inside the load-state view. A query
 * comes from typing, a hot-word tap or a retry, and goes through search, which resets the paging
 * state and calls requestSearch. requestSearch posts "search/article", and its callback fills the
 * adapter and decides whether more pages may be loaded. Later pages are triggered by scrolling, or
 * by a tap footer when the list cannot scroll. The fields loading, isEnd, pageIndex, snapId and
 * resultsStale are shared across these paths and decide which requests start and which responses
 * are used.
 */
package com.ixriza.news.news.content.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.LoadStateView;
import com.ixriza.news.base.ui.component.b.UiModeCycleView;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.misc.FlowLayout;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.SearchView;
import com.ixriza.news.news.content.model.ContentSegments;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public class SearchResultActivity extends ReportedActivity {
    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;
    @BindView(R.id.search_bar)
    SearchView mSearchView;

    SearchContentAdapter adapter;
    private LoadStateView stateView;

    private View hotWordsView;
    private List<HotWord> hotWords;
    private FlowLayout.Adapter<HotWord> hotWordsAdapter;

    private InputMethodManager inputMethodManager;

    /**
     * Page number sent with each request. search resets it to 0, and it increases after every
     * response that has a non-null list.
     */
    private int pageIndex;
    /**
     * Snap id taken from the previous response and sent back with the next page request. It is
     * empty for the first page of a search.
     */
    private String snapId = "";
    /**
     * True while a request is in flight. Both scroll triggers check it, so a second page request
     * cannot start before the first one finishes.
     */
    boolean loading = false;
    /**
     * Set once the server reports the last page. It blocks scroll-triggered paging until the next
     * search resets it.
     */
    boolean isEnd = false;
    /**
     * Used as the request tag: "autoRefresh" for a new search and "pageturnRefresh" for later
     * pages.
     */
    String refreshType = "autoRefresh";
    /**
     * Sent to the server as "Y" or "N". It is true only when a hot-word tap started the search.
     */
    boolean isHotWord = false;

    String keyword;

    /**
     * Vertical velocity of the last fling, recorded by the fling listener. A positive value is
     * read in onScrollStateChanged as movement toward the end of the list.
     */
    int lastFlingVelocity;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * True once the hot words have replaced the results. Both callback methods then drop late
     * responses, and only search clears this flag.
     */
    private boolean resultsStale = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        inputMethodManager =  (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        DividerDecoration decoration = new DividerDecoration(this);
        decoration.mode = 2;
        mRecyclerView.setHasFixedSize(true);
        //忽略最后一条item的分割线，因为已经提醒我们看不到更多了
        decoration.drawLast = false;
        mRecyclerView.addItemDecoration(decoration);
        // Hot words must be loaded first, because getTopHotWord reads hotWords to provide the
        // search bar hint.
        showHotWords();
        if (getTopHotWord() != null) {
            mSearchView.setHintText(getTopHotWord());
        }

        mSearchView.setOnQueryTextListener(new SearchView.QueryTextAdapter() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Rapid repeated submits are ignored. isHotWord is cleared so that a typed query
                // is reported as "N".
                if (NewsUtils.isNotDoubleClick()) {
                    isHotWord = false;
                    search(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text returns to the hot-word view and removes the loading footer.
                // showHotWords also marks any pending response as stale.
                if (TextUtils.isEmpty(newText)) {
                    showHotWords();
                    if (adapter != null) {
                        adapter.removeLoadingView();
                    }
                }
                return true;
            }
        });

        adapter = new SearchContentAdapter(this);
        SearchContentAdapter searchAdapter = adapter;
        BaseRecyclerView recyclerView = this.mRecyclerView;
        Context context = searchAdapter.context;
        // The adapter is wired to the list only once. This step creates a linear layout manager,
        // sets the adapter, and creates the ContentReporter that later receives the keyword and
        // handles visible-item tracking and flushing.
        if (searchAdapter.attachedRecyclerView == null && recyclerView != null) {
            searchAdapter.attachedRecyclerView = recyclerView;
            searchAdapter.layoutManager = new BaseLinearLayoutManager(context);
            searchAdapter.attachedRecyclerView.setLayoutManager(searchAdapter.layoutManager);
            searchAdapter.attachedRecyclerView.setAdapter(searchAdapter);
            searchAdapter.attachListener = new ContentReporter(context, searchAdapter.attachedRecyclerView);
        }
        if (adapter.attachListener != null) {
            adapter.attachListener.defaultSource = "searchResults";
        }

        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                ContentInfo info = (ContentInfo) data;
                // A second tap in quick succession, or an item without data, does nothing.
                if (!NewsUtils.isNotDoubleClick() || info == null) {
                    return;
                }
                // An article without article info is skipped. Otherwise its article id is copied
                // into the content id before navigation.
                if (info.isArticle() && info.getArticleInfo() == null) {
                    return;
                } else if (info.isArticle()){
                    info.setContentSelfId(info.getArticleInfo().getId());
                }

                DeviceUtils.hideKeyboard(view);

                // The current keyword is passed along, so the opened content knows which search it
                // came from.
                NewsNavigator.getInstance().openContent(SearchResultActivity.this, info, "searchResults", keyword, true);
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Visible items are tracked again only when results exist and no request is pending.
        if (!loading && adapter.items.size() > 0) {
            if (adapter.attachListener != null) {
                adapter.attachListener.trackVisibleItems();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending reports are flushed when the screen leaves the foreground, but only if results
        // are shown.
        if (adapter.items.size() > 0) {
            if (adapter.attachListener != null) {
                adapter.attachListener.flushPending();
            }
        }
    }

    @Override
    public final com.ixriza.news.base.message.Notification2 createSubscriber() {
        // On the main thread, media info carried by each MediaEntry event is pushed into the
        // adapter's items.
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public final void onMessageEvent(MediaEntry entry) {
                if (entry != null && adapter != null) {
                    adapter.updateMediaInfo(entry.media);
                }
            }
        };
    }

    private void search(String keyword) {
        // A blank query falls back to the top hot word and writes that word into the search bar.
        // If there is no hot word, the call does nothing.
        if (TextUtils.isEmpty(keyword.trim())) {
            if (getTopHotWord() == null) {
                return;
            } else {
                keyword = getTopHotWord();
                mSearchView.setText(getTopHotWord());
            }
        }
        this.keyword = keyword;
        // A new search always starts from page 0 with no snap id.
        pageIndex = 0;
        snapId = "";
        refreshType = "autoRefresh";

        // The loading state is shown, and the list, footers and highlight keywords from the
        // previous search are cleared.
        getLoadState().setState(LoadState.LoadStateType.LOADING);
        adapter.setItems(null);
        adapter.removeNoMoreHint();
        adapter.removeFooterView();
        adapter.keywords.clear();

        isEnd = false;
        // Clearing this flag lets responses to the new request update the UI again.
        resultsStale = false;

        // The listener is created once and reused. Removing it before adding it keeps repeated
        // searches from registering it twice.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A settle after a downward fling on a scrollable list counts as reaching the
                    // bottom.
                    boolean bottom = newState == RecyclerView.SCROLL_STATE_SETTLING && lastFlingVelocity > 0 &&
                            mRecyclerView != null && mRecyclerView.isScrollable();
                    // Paging also needs non-empty input, so clearing the search box stops further
                    // page loads.
                    if (bottom && !isEnd && !loading && !TextUtils.isEmpty(mSearchView.getInputString())) {
                        refreshType = "pageturnRefresh";
                        requestSearch(SearchResultActivity.this.keyword);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The bottom is reached when scrolling down shows the last item. For example,
                    // with 20 items, a last visible position of 19 and a positive dy, the next
                    // page is requested.
                    boolean bottom = dy > 0 && adapter.layoutManager.findLastVisibleItemPosition() == adapter.items.size() - 1;
                    if (bottom && !isEnd && !loading && !TextUtils.isEmpty(mSearchView.getInputString())) {
                        refreshType = "pageturnRefresh";
                        requestSearch(SearchResultActivity.this.keyword);
                    }
                }
            };
        }

        mRecyclerView.removeOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(scrollListener);

        // The fling listener only records the velocity. Returning false leaves the RecyclerView to
        // perform the fling itself.
        mRecyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                lastFlingVelocity = velocityY;
                return false;
            }
        });
        // The query is added to the adapter's keywords and given to the reporter, so the items and
        // reports of this search carry it.
        adapter.keywords.add(this.keyword);
        if (adapter.attachListener != null) {
            adapter.attachListener.keyword = this.keyword;
        }
        requestSearch(this.keyword);
    }

    /**
     * Returns the first hot word's text. It returns null when the list is empty, or when its first
     * entry is null or has blank text.
     */
    private String getTopHotWord() {
        if (hotWords == null || hotWords.size() == 0
                || hotWords.get(0) == null || TextUtils.isEmpty(hotWords.get(0).getWord())) {
            return null;
        } else {
            return hotWords.get(0).getWord();
        }
    }

    final void showHotWords() {
        // hotWords is re-read from the RemoteConfig cache on each call. It stays null unless the
        // cache holds a non-empty list.
        hotWords = null;
        CacheEntry<List<HotWord>> entry = RemoteConfig.SingletonHolder.getInstance().hotWords;
        if (entry != null) {
            List<HotWord> hotWords = entry.get();
            if (hotWords != null && !hotWords.isEmpty()) {
                this.hotWords = hotWords;
            }
        }

        // Nothing is displayed unless the first hot word has usable text.
        if (getTopHotWord() != null) {
            // The error state is used to show stateView, the view returned by the createErrorView
            // override, which then hosts the hot-word layout.
            getLoadState().showError();
            // The hot-word view, its FlowLayout adapter and the tap handler are built on the first
            // call and reused afterward.
            if (hotWordsView == null) {
                hotWordsView = getLayoutInflater().inflate(R.layout.search_hot_words_layout, stateView, false);
                hotWordsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(v);
                    }
                });
                FlowLayout flowLayout = hotWordsView.findViewById(R.id.fl_hot_words);
                flowLayout.setBoundaryChildMaxWidthRatio(0.65f);
                hotWordsAdapter = new FlowLayout.Adapter<HotWord>() {
                    @Override
                    public String getText(HotWord hotWord) {
                        return hotWord == null ? null : hotWord.getWord();
                    }
                };
                hotWordsAdapter.listener = new FlowLayout.Adapter.ItemClickListener<HotWord>() {
                    @Override
                    public void onItemClick(HotWord hotWord) {
                        if (hotWord == null || TextUtils.isEmpty(hotWord.getWord()) || !NewsUtils.isNotDoubleClick()) {
                            return;
                        }
                        mSearchView.setText(hotWord.getWord());
                        // Marks the search as hot-word driven, so the request sends "Y".
                        isHotWord = true;
                        search(hotWord.getWord());
                    }
                };
                flowLayout.setAdapter(hotWordsAdapter);
            }

            // The adapter's items are replaced with the current hot words, and the FlowLayout is
            // repopulated if one is attached.
            hotWordsAdapter.items.clear();
            hotWordsAdapter.items.addAll(this.hotWords);
            if (hotWordsAdapter.flowLayout != null) {
                FlowLayout.populate(hotWordsAdapter.flowLayout);
            }
            
            // The view is detached from any old parent before being added, because an Android view
            // can have only one parent.
            stateView.removeAllViews();
            ViewGroup parent = (ViewGroup) hotWordsView.getParent();
            if (parent != null) {
                parent.removeView(hotWordsView);
            }
            stateView.addView(hotWordsView);
            // Marks the results stale so that any response still in flight is ignored.
            resultsStale = true;
        }
    }

    @Override
    public final LoadStateHelper createLoadState() {
        return new LoadStateHelper(this) {
            @Override
            public final View createErrorView() {
                // Keeps the error view so that showTip and showHotWords can write into it later.
                stateView = (LoadStateView) super.createErrorView();
                stateView.setImageAttr(R.attr.uitheme_common_state_failure);
                return stateView;
            }
        };
    }

    public final void showTip(String message) {
        if (stateView != null) {
            if (TextUtils.isEmpty(message)) {
                // An empty message is replaced by the no-result text, with "${1}" substituted by
                // the keyword or by nothing.
                message = getString(R.string.news_no_search_result_info).replace("${1}", TextUtils.isEmpty(keyword) ? "" : keyword);
            }
            stateView.setTip(message);
        }
    }

    private void hideKeyboard(View view) {
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public final void onRetry() {
        // Retry re-runs a search for the current keyword unless the state is ERROR.
        if (getLoadState().state != LoadState.LoadStateType.ERROR)
        {
            isHotWord = false;
            search(keyword);
        }
    }


    final void requestSearch(String keyword) {
        // When offline, a toast and the NO_NETWORK state are shown, and loading is left unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            getLoadState().setState(LoadState.LoadStateType.NO_NETWORK);
        } else {
            loading = true;

            final SearchContentAdapter searchAdapter = adapter;
            searchAdapter.removeFooterView();
            // Each request gets a fresh 50dp full-width loading view. It is added as a footer
            // through post, which defers the insertion until after the current layout work.
            searchAdapter.loadingView = new UiModeCycleView(searchAdapter.context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dp2px(searchAdapter.context, 50.0F));
            searchAdapter.loadingView.setLayoutParams(layoutParams);
            if (searchAdapter.loadingView != null) {
                searchAdapter.attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.addFooter(searchAdapter.loadingView);
                    }
                });
            }

            NewsApiClient apiClient = NewsApiClient.getInstance();
            // The request carries the keyword, the hot-word flag and the paging pair pageIndex and
            // snapId.
            Map<String, Object> params = new HashMap<>();
            params.put("keywords", keyword);
            params.put("isHotWord", isHotWord ? "Y" : "N");
            params.put("pageIndex", pageIndex);
            params.put("snapId", snapId);

            LogCallback callback = new LogCallback<ContentSegments>() {
                @Override
                public void logError(String code, String message, Throwable t) {
                    // A stale error only releases the loading flag and leaves the hot-word view
                    // untouched.
                    if (resultsStale) {
                        loading = false;
                        return;
                    }
                    super.logError(code, message, t);
                    if (code != null) {
                        switch (code) {
                            // A sensitive-word error shows the error view with the server's
                            // message. Any other code, or a null code, shows the no-data state.
                            case "BUSINESS_SEARCH_SENSITIVE_WORD":
                                getLoadState().showError();
                                showTip(message);
                                break;
                            default:
                                getLoadState().showNoData();
                                break;
                        }
                    } else {
                        getLoadState().showNoData();
                    }

                    adapter.removeLoadingView();
                    loading = false;
                }

                @Override
                public void onResult(ContentSegments result) {
                    // A stale result is discarded, but loading is still cleared so that later
                    // searches can run.
                    if (resultsStale) {
                        loading = false;
                        return;
                    }
                    if (adapter != null) {
                        if (result == null) {
                            // A null result shows no data only when nothing is listed yet. Pages
                            // already loaded stay visible.
                            if (adapter.items.size() == 0) {
                                getLoadState().showNoData();
                            }
                        } else {
                            snapId = Long.toString(result.getSnapId());
                            if (result.getList() != null){
                                int size = result.getList().size();
                                // A first page that is both final and empty shows the no-result
                                // tip. For example, pageIndex 0, isEnd true and size 0 lead to
                                // showTip(null).
                                if (pageIndex == 0 && result.getIsEnd() && size == 0){
                                    //搜索结果为0,显示无结果提示语
                                    getLoadState().showError();
                                    showTip(null);
                                } else {
                                    // The results replace the loading view.
                                    getLoadState().setState(LoadState.LoadStateType.CONTENT);
                                    // The server's segmented terms are added to the adapter's
                                    // keywords and the page is appended.
                                    adapter.keywords.addAll(result.getSegmenter());
                                    adapter.addItems(result.getList());
                                    if (result.getIsEnd()){
                                        isEnd = true;
                                        // On the last page, the no-more hint is shown unless the
                                        // page holds exactly one item that is media.
                                        if (result.getList().size() == 1){
                                            ContentInfo info = result.getList().get(0);
                                            if (info == null || !info.isMedia()){
                                                adapter.showNoMoreHint();
                                            }
                                        } else {
                                            adapter.showNoMoreHint();
                                        }
                                    } else {
                                        // If more pages exist but the list fits on screen, neither
                                        // scroll trigger can fire. A tap footer is added instead,
                                        // and a tap on it requests the next page.
                                        if (mRecyclerView != null  && !mRecyclerView.isScrollable()){
                                            final SearchContentAdapter moreAdapter = adapter;
                                            View.OnClickListener loadMoreListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!TextUtils.isEmpty(mSearchView.getInputString())) {
                                                        refreshType = "pageturnRefresh";
                                                        requestSearch(SearchResultActivity.this.keyword);
                                                    }
                                                }
                                            };
                                            moreAdapter.removeNoMoreHint();
                                            moreAdapter.removeLoadingView();
                                            moreAdapter.footerView = LayoutInflater.from(moreAdapter.context)
                                                    .inflate(R.layout.common_load_more_hint_view, moreAdapter.attachedRecyclerView, false);
                                            TextView hintView = (TextView) moreAdapter.footerView.findViewById(R.id.tv_hint);
                                            if (hintView != null) {
                                                hintView.setOnClickListener(loadMoreListener);
                                            }
                                            if (moreAdapter.footerView != null) {
                                                moreAdapter.attachedRecyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        moreAdapter.addFooter(moreAdapter.footerView);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                // The page number advances for every non-null list, including the
                                // empty-result case.
                                pageIndex++;
                            }
                        }
                    }
                    // The loading footer is removed after each processed response, and the flag is
                    // released so that paging can continue.
                    adapter.removeLoadingView();
                    loading = false;
                }
            };

            // The request is tagged with refreshType and bound to the activity's lifecycle.
            apiClient.request(new ApiRequest.ApiRequestBuilder().setUrl("search/article").setParams(params)
                    .setDataClass(ContentSegments.class).setCallback(callback).setTag(refreshType).setLifecycle(SearchResultActivity.this).build());
            hideKeyboard(mSearchView);
        }
    }


    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final View onCreateHeader(ViewGroup parent) {
        // The header's iv_right view acts as the back button.
        View rootView = LayoutInflater.from(this).inflate(R.layout.search_result_header , header ,false);
        rootView.findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        return rootView;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final String applyTheme() {
        return "search";
    }
}
