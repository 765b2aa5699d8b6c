/*
 * Shows a search bar over a list of media search results. A submitted non-empty query resets the
 * loader, stores the query as its keyword and refreshes it, so each search requests the new query.
 * Results land in a SearchContentAdapter, which also receives media updates from the event bus.
 * The load state's error view offers a feedback button, and the header's cancel button closes the
 * screen.
 */
package com.ixriza.news.news.follow.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.view.SearchView;
import com.ixriza.news.news.content.search.SearchContentAdapter;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.tracking.ReportedActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaSearchResultActivity extends ReportedActivity {

    @BindView(R.id.search_bar)
    SearchView mSearchView;

    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;

    private SearchContentAdapter mContentAdapter;
    /**
     * Named as an adapter but holds the paging loader; it stays null until onCreate builds it,
     * which is why the submit handler checks it.
     */
    MediaSearchListLoader mMediaAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_search_result;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public String applyTheme() {
        return "search";
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    public View onCreateHeader(ViewGroup header) {
        // Inflated with attachToRoot false, so the header container's layout params apply but the
        // view comes back unattached.
        View headerView = LayoutInflater.from(this).inflate(R.layout.media_search_result_header,
                this.header, false);
        headerView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return headerView;
    }

    @Override
    public LoadStateHelper createLoadState() {
        return new LoadStateHelper(this) {
            @Override
            public View createErrorView() {
                // The error state reuses the empty-results layout, whose button opens the feedback
                // screen with the "media" tag.
                View emptyView = LayoutInflater.from(MediaSearchResultActivity.this)
                        .inflate(R.layout.media_search_empty_view, null, false);
                emptyView.findViewById(R.id.tv_add_feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsManager.getInstance();
                        SettingsManager.openFeedback(MediaSearchResultActivity.this, "media");
                    }
                });
                return emptyView;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mSearchView.setOnQueryTextListener(new SearchView.QueryTextAdapter() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (StringUtils.isEmpty(query)) {
                    return false;
                } else {
                    // Submits that NewsUtils treats as double clicks skip the search, but the
                    // keyboard is still hidden and true is returned.
                    if (NewsUtils.isNotDoubleClick()) {
                        if (mMediaAdapter != null) {
                            // The order is reset, then set the keyword, then refresh, so the
                            // refresh request is built from the new query.
                            mMediaAdapter.reset();
                            mMediaAdapter.keyword = query;
                            mMediaAdapter.refresh("");
                        }
                    }
                }
                DeviceUtils.hideKeyboard(mSearchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never triggers a search; only a submit does.
                return true;
            }
        });

        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mgr);
        mContentAdapter = new SearchContentAdapter(this);
        mRecyclerView.setAdapter(mContentAdapter);
        // The loader shares the adapter with the recycler view, uses this activity as its
        // lifecycle provider, and reports through the activity's load state view.
        mMediaAdapter = new MediaSearchListLoader(mRecyclerView, mContentAdapter, this);
        mMediaAdapter.stateView = getLoadState();
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {

            @SuppressWarnings("unused")
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(MediaEntry entry) {
                // Each MediaEntry event, delivered on the main thread, passes its media to the
                // adapter; null entries and a not-yet-created adapter are skipped.
                if (entry != null && mContentAdapter != null) {
                    mContentAdapter.updateMediaInfo(entry.media);
                }
            }
        };
    }
}
