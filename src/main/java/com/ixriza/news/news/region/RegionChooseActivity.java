/*
 * Lists regions loaded from the sys/getRegions endpoint and lets the user pick one, sending the
 * choice to user/setRegion. The changing flag marks a request in flight; while it is set, item
 * clicks, the header close icon and the first back press are ignored. On success the choice goes
 * to RegionManager, which stores it and posts a FlagState event, and the screen closes. On failure
 * the row's spinner stops and an error toast is shown. The load state view moves between loading,
 * content, empty, error and no-network, and its retry reloads the list.
 */
package com.ixriza.news.news.region;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.news.news.region.model.RegionListHolder;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class RegionChooseActivity extends ReportedActivity {
    /**
     * Value of the open_source extra; it is sent as the tag of the setRegion request.
     */
    String openSource;//来源描述
    RegionAdapter adapter;
    @BindView(R.id.recyclerview) BaseRecyclerView mRecyclerView;
    /**
     * Allows only one region change at a time; both request callbacks reset it.
     */
    boolean changing = false;
    // 当前的region信息
    RegionInfo selectedRegion;

    @Override
    public int getLayoutId() {
        return R.layout.region_choose_activity;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openSource = getIntent().getStringExtra("open_source");
        ButterKnife.bind(this);
        header.setTitle(R.string.news_featured_country_view_title);
        // The close action sits on the right icon, which shows the default back icon.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!changing) {
                    finish();
                }
            }
        });
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without an item animator, notifyItemChanged rebinds the row in place to start or stop
        // its spinner with no change animation.
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        adapter = new RegionAdapter(this);
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, Object item) {
                final RegionInfo regionInfo = (RegionInfo) item;
                // Guards run in this order: double-tap filter, a request already running or a null
                // item, the region already selected (compared by id), then connectivity; the
                // request starts only when all of them pass.
                if (!NewsUtils.isNotDoubleClick()) {
                    return;
                }
                if(changing || regionInfo == null) {
                    return;
                }
                if(selectedRegion != null && selectedRegion.getId() == regionInfo.getId()){
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                    return;
                }
                changing = true;
                // RegionAdapter reads this flag to show the spinner, so the row is rebound right
                // after it is set.
                regionInfo.setChanging(true);
                adapter.notifyItemChanged(position);
                Map<String, Object> param = new HashMap<>();
                param.put("regionId", regionInfo.getId());
                LogCallback callback = new LogCallback() {

                    @Override
                    public void onResult(Object result) {
                        changing = false;
                        regionInfo.setChanging(false);
                        // Passing true makes the posted FlagState flagged, which
                        // RegionGuidanceFragment passes on to rebuildAndRefresh.
                        RegionManager.getInstance().setSelectedRegion(regionInfo, true);
                        // The whole list is rebound because the new row gains the check mark and
                        // the previous one loses it.
                        adapter.notifyDataSetChanged();
                        finish();
                    }

                    @Override
                    public void logError(String errorCode, String errorMsg, Throwable throwable) {
                        super.logError(errorCode, errorMsg, throwable);
                        changing = false;
                        regionInfo.setChanging(false);
                        // Only the clicked row is rebound to stop its spinner; the selection stays
                        // as it was.
                        adapter.notifyItemChanged(position);
                        NewsUtils.showErrorToast(errorCode, errorMsg);
                    }
                };

                ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                        .setUrl("user/setRegion")
                        .setParams(param)
                        .setDataClass(String.class)
                        .setTag(openSource)
                        .setCallback(callback).build();
                NewsApiClient.getInstance().request(apiRequest);
            }
        };
        mRecyclerView.setAdapter(adapter);

        showLoading();
        // Read once at creation and used to ignore taps on the region that is already chosen.
        selectedRegion = RegionManager.getInstance().selectedRegion;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While a change is running, only the first back press (repeat count 0) is swallowed;
            // repeated events and other keys go to the default handler.
            if (changing) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String applyTheme() {
        return "regionSelected";
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    public void onRetry() {
        // Retry from the error or no-network state runs the full list load again.
        showLoading();
    }

    private void showLoading() {
        getLoadState().setState(LoadState.LoadStateType.LOADING);
        // Called for its side effect of creating the singleton, which reads the stored region.
        RegionManager.getInstance();
        final LogCallback callback = new LogCallback() {

            @Override
            public void onResult(Object result) {
                // success
                RegionListHolder regionListHolder = (RegionListHolder) result;
                // A null holder, a null list and an empty list all lead to the empty state; only a
                // non-empty list replaces the adapter's items.
                if (regionListHolder != null && regionListHolder.getList() != null && !regionListHolder.getList().isEmpty()) {
                    adapter.setItems(regionListHolder.getList());
                    // show list
                    getLoadState().setState(LoadState.LoadStateType.CONTENT);
                } else {
                    // 数据为空
                    getLoadState().showEmpty();
                }
            }

            @Override
            public void logError(String errorCode, String errorMsg, Throwable throwable) {
                // After the base logging, the failure is sorted by current connectivity: no
                // network gives the no-network state, anything else the generic error view.
                super.logError(errorCode, errorMsg, throwable);
                //failge
                if (!NetworkUtils.isNetworkAvailable()) {
                    // no internet
                    getLoadState().setState(LoadState.LoadStateType.NO_NETWORK);
                } else {
                    getLoadState().showError();
                }
            }
        };
        // Forwards the result and the error to callback; an error passes through
        // LogCallback.logError in both callbacks.
        LogCallback regionListCallback = new LogCallback() {
            @Override
            public void onResult(Object result) {
                RegionListHolder regionListHolder = (RegionListHolder) result;
                callback.onResult(regionListHolder);
            }

            @Override
            public void logError(String errorCode, String errorMsg, Throwable throwable) {
                super.logError(errorCode, errorMsg, throwable);
                callback.logError(errorCode, errorMsg, throwable);
            }
        };
        // Sent without params and expects a RegionListHolder as data.
        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                .setUrl("sys/getRegions")
                .setDataClass(RegionListHolder.class)
                .setCallback(regionListCallback).build();
        NewsApiClient.getInstance().request(apiRequest);
    }
}
