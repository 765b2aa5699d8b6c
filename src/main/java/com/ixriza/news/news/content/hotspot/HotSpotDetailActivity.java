/*
 * Screen listing the articles of one hot-spot topic, identified by the content id and type in the
 * intent. onCreate sets up the RecyclerView, the adapter and its report config, hands them to
 * HotSpotFeedLoader and starts an automatic refresh. Later refreshes come from a swipe or a retry,
 * and every refresh goes through triggerRefresh. Tapping a row opens that article through
 * NewsNavigator, with this page as the source. publishContents posts a list to the default
 * EventBus.
 */
package com.ixriza.news.news.content.hotspot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.payload.ContentList;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.RefreshResultView;
import com.ixriza.news.news.content.report2.BoardConfig;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 热点新闻详情页，展现单个专题下的文章列表
 */
public class HotSpotDetailActivity extends ReportedActivity {

    /**
     * Source tag used both in the adapter's report config and when opening an article.
     */
    private final String sourcePage = "hotspotNewsListPage";
    @BindView(R.id.recycler_view) BaseRecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.refresh_result_view) RefreshResultView mRefreshResultView;
    private long contentId;
    private String contentType;
    TextView headerTimeView;
    HotSpotFeedLoader feedLoader;
    HotSpotDetailAdapter adapter;
    /**
     * The pending RefreshResultHider, if any; the hider clears this field when it runs.
     */
    Runnable refreshResultRunnable;

    /**
     * Every refresh, automatic or manual, sets the loader mode to pull before passing the action
     * name. The call is ignored while feedLoader is null.
     */
    private void triggerRefresh(String action) {
        if (feedLoader != null) {
            feedLoader.mode = "pull";
            feedLoader.refresh(action);
        }
    }

    @Override
    public final Map getPageParams() {
        // Page-level tracking parameters; contentId is -1 and contentType null when the intent did
        // not carry them.
        TreeMap params = new TreeMap();
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // 获取intent参数
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent; getStringExtra gives null for a missing type.
        contentId = intent.getLongExtra(NewsNavigator.EXTRA_CONTENT_ID, -1);
        contentType = intent.getStringExtra(NewsNavigator.EXTRA_CONTENT_TYPE);

        // 初始化RecyclerView
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(contentLayoutManager);

        // 下拉刷新相关
        SettingsManager.getInstance();
        NewsUtils.applySwipeRefreshColors(mSwipeLayout, UiModeHolder.getMode());
        // Pull-to-refresh starts disabled. The runnable in HotSpotDetailActivity.RefreshResultHider enables it.
        mSwipeLayout.setEnabled(false);
        // A swipe counts as a manual refresh.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (feedLoader != null){
                    triggerRefresh("manualRefresh");
                }
            }
        });

        adapter = new HotSpotDetailAdapter(this);
        BoardConfig config = new BoardConfig();
        config.setContentSource(sourcePage);
        config.setBoardId(-1);
        config.setNeedReportEvent(true);
        // 设置Adapter的上报参数
        adapter.statsParams = config;
        // Must run after statsParams is set, because bindRecyclerView creates the reporter only
        // when a config is present; swapping the two lines leaves reporting off.
        adapter.bindRecyclerView(mRecyclerView);
        adapter.setItems(new ArrayList<ContentInfo>());
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                ContentInfo contentInfo = (ContentInfo) item;
                NewsNavigator.getInstance().openContent(HotSpotDetailActivity.this, contentInfo, sourcePage, true);
            }
        };
        mRecyclerView.setAdapter(adapter);

        // The loader shares this RecyclerView and adapter and reports its state through the page's
        // load-state view, which needLoadState turns on.
        feedLoader = new HotSpotFeedLoader(this, mRecyclerView, adapter);
        feedLoader.stateView = getLoadState();

        // 自动刷新
        triggerRefresh("autoRefresh");
    }

    @Override
    public void onRetry() {
        // A retry from the load-state view counts as a manual refresh.
        super.onRetry();
        triggerRefresh("manualRefresh");
    }

    /**
     * Wraps the list in a ContentList event and posts it on the default bus.
     */
    public static void publishContents(List<ContentInfo> data) {
        ContentList evt = new ContentList(data);
        EventBus.getDefault().post(evt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any animation still running on the result view when the screen is destroyed.
        mRefreshResultView.clearAnimation();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_hot_spot_detail;
    }

    @Override
    public final View onCreateHeader(ViewGroup header) {
        // The header is inflated without being attached to the parent. The back icon acts like the
        // back key, and the time view is kept in headerTimeView.
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.content_hotspot_detail_header, header, false);
        View vBack = headerView.findViewById(R.id.iv_back);
        headerTimeView = (TextView) headerView.findViewById(R.id.tv_time);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return headerView;
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final String applyTheme() {
        return "hotspotNewsList";
    }

    /**
     * Runnable that holds the activity; when run, it re-enables swipe refresh and hides the
     * refresh result.
     */
    static final class RefreshResultHider implements java.lang.Runnable {
      final HotSpotDetailActivity activity;

      RefreshResultHider(HotSpotDetailActivity activity) {
        this.activity = activity;
      }

      @Override
      public void run() {
        // refreshResultRunnable is cleared first. The run is skipped if the activity is finishing or has no
        // adapter; otherwise pull-to-refresh is re-enabled and the result view hidden.
        this.activity.refreshResultRunnable = null;
        if (this.activity.isFinishing() || this.activity.adapter == null) {
          return ;
        } else {
          this.activity.mSwipeLayout.setEnabled(true);
          this.activity.mRefreshResultView.hideResult();
          return ;
        }
      }
    }
}
