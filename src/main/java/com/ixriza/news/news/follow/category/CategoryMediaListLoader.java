/*
 * Pages through the media of one group using PagingController, which does the loading and binding.
 * This class supplies the endpoint and the request params. After each page is bound, it appends
 * the feedback footer once the server marks the list as ended. The lifecycle provider passed in is
 * the hosting activity, and it is also used to reach addFeedbackFooter.
 */
package com.ixriza.news.news.follow.category;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.news.follow.data.MediaInfoDataResponse;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public final class CategoryMediaListLoader extends PagingController {
    /**
     * Set by CategoryDetailActivity before the first refresh. At 0 the groupId param is left out
     * of requests.
     */
    int groupId = 0;
    private LifecycleProvider lifecycleProvider;

    @Override
    public final void onLoadError() {

    }

    @Override
    public final void bindResult(ApiResponse2 response, boolean isRefresh, boolean hasData) {

    }

    @Override
    public final void bindData(ApiResponse2 response, boolean isRefresh, boolean hasData) {
        // The cast matches the response class passed to the super constructor. The base binds the
        // page first, so the footer lands after the new rows.
        MediaInfoDataResponse data = (MediaInfoDataResponse) response;
        super.bindData(data, isRefresh, hasData);
        if (data.getIsEnd()) {
            // addFeedbackFooter applies its own checks, so in guide mode canAddFeedback returning
            // false keeps the footer out.
            if (lifecycleProvider instanceof BaseCategoryActivity) {
                ((BaseCategoryActivity)lifecycleProvider).addFeedbackFooter();
            }
        }
    }

    public CategoryMediaListLoader(BaseRecyclerView recyclerView, BaseRecyclerAdapter<MediaInfo> adapter, LifecycleProvider lifecycleProvider) {
        super(MediaInfoDataResponse.class, recyclerView, adapter, lifecycleProvider);
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public final String getUrl() {
        return "media/getMediaListByGroup";
    }

    @Override
    public final Map<String, Object> buildParams(int page) {
        // The page argument is not put into this map. Every page sends the same params: groupId
        // when it is non-zero, otherwise none.
        Map<String, Object> params = new HashMap<>();
        if (groupId != 0) {
            params.put("groupId", groupId);
        }
        return params;
    }


}
