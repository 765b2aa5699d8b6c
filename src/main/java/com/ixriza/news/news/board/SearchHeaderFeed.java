/*
 * Board view for the search entry feed, loading content through ArticleFeedLoader. It puts a
 * search box first among the list headers and shows a region guidance header while no region is
 * selected. The box's hint shows the first cached hot word. refreshGuidance adds or removes the
 * guidance header as the selected region changes.
 */
package com.ixriza.news.news.board;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.news.board.view.BoardContract;
import com.ixriza.news.news.content.search.SearchResultActivity;
import com.ixriza.news.news.region.RegionChooseActivity;
import com.ixriza.news.news.region.RegionManager;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 搜索入口列表
 */
public final class SearchHeaderFeed extends BoardView {

    /**
     * Set each time a guidance header is created and cleared when refreshGuidance removes it.
     */
    private View guidanceView;
    private TextView searchTextView;

    public SearchHeaderFeed(Context context, long boardId, BoardContract boardProvider) {
        super(context, boardId, boardProvider);
    }

    @Override
    public final PagingController createRefreshTask() {
        // The context becomes the lifecycle provider only when it implements LifecycleProvider;
        // otherwise the loader gets null.
        return new ArticleFeedLoader(this, getBoardId(), getContext() != null && getContext() instanceof LifecycleProvider ? ((LifecycleProvider) getContext()) : null);
    }

    @Override
    protected final View createHeaderView() {
        ContentFeedAdapter feedAdapter = adapter;
        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.board_content_feed_search_view, getRecyclerView(), false);
        if (searchView != null) {
            searchTextView = (TextView) searchView.findViewById(R.id.tv_search);
            // Fills the hint from whatever hot words are already cached.
            updateSearchHint();
        }
        adapter.headerFooterManager.setHeaderClickListener(new BaseRecyclerAdapter.HeaderClickListener() {
            @Override
            public void onHeaderClick(View headerView) {
                int viewId = headerView.getId();
                // Only a header whose id is search_view opens the search page.
                if (viewId == R.id.search_view) {
                    if (NewsUtils.isNotDoubleClick()) {
                        // 跳转到搜索页面
                        Context context = getContext();
                        context.startActivity(new Intent(context, SearchResultActivity.class));
                    }
                }
            }
        });
        feedAdapter.addHeader(searchView);

        // The search box is added above in every case; the return value is the guidance header, or
        // null once a region is selected.
        if (RegionManager.getInstance().selectedRegion != null) {
            return null;
        }
        return createGuidanceView();
    }

    private View createGuidanceView() {
        guidanceView = LayoutInflater.from(getContext()).inflate(R.layout.region_choose_feed_header_guidance, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guidanceView.setLayoutParams(params);
        guidanceView.findViewById(R.id.layout_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewsUtils.isNotDoubleClick()) {
                    // 跳转到地区选择页面
                    Context context = getContext();
                    Intent intent = new Intent(context, RegionChooseActivity.class);
                    // Passes the board id as a string in the open_source extra.
                    intent.putExtra("open_source", String.valueOf(getBoardId()));
                    context.startActivity(intent);
                }
            }
        });
        return guidanceView;
    }

    /**
     * Removes the guidance header once a region is selected and rebuilds it when none is selected,
     * and otherwise changes nothing. Nulling guidanceView on removal lets a later cleared region
     * add it again.
     */
    public final void refreshGuidance() {
        RegionInfo selectedRegion = RegionManager.getInstance().selectedRegion;
        if (selectedRegion != null && guidanceView != null) {
            adapter.headerFooterManager.removeHeader(guidanceView);
            guidanceView = null;
        } else if (selectedRegion == null && guidanceView == null) {
            guidanceView = createGuidanceView();
            adapter.addHeader(guidanceView);
        }
    }

    /**
     * Falls back to news_search_inputbox when the list is missing or empty or the first word is
     * empty. With no search view or no hotWords entry the text is left as it was.
     */
    final void updateSearchHint() {
        if (searchTextView != null) {
            CacheEntry<List<HotWord>> entry = RemoteConfig.SingletonHolder.getInstance().hotWords;
            if (entry != null) {
                List<HotWord> list = entry.get();
                if (list != null && !list.isEmpty()) {
                    HotWord hotWord = list.get(0);
                    if (!TextUtils.isEmpty(hotWord.getWord())) {
                        searchTextView.setText(hotWord.getWord());
                    } else {
                        searchTextView.setText(R.string.news_search_inputbox);
                    }
                } else {
                    searchTextView.setText(R.string.news_search_inputbox);
                }
            }

        }
    }
}
