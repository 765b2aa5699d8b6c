/*
 * Supplies the paging request for media search: the endpoint path and a parameter map carrying the
 * current keyword, with results decoded as ContentSegments and shown through the recycler view and
 * adapter handed to PagingController.
 */
package com.ixriza.news.news.follow.search;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ContentSegments;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public final class MediaSearchListLoader extends PagingController {

    /**
     * Search text sent as the keywords parameter; it starts empty, and the result activity assigns
     * it before each refresh.
     */
    String keyword = "";

    public MediaSearchListLoader(BaseRecyclerView recyclerView, BaseRecyclerAdapter<ContentInfo> adapter,
                                 LifecycleProvider lifecycle) {
        super(ContentSegments.class, recyclerView, adapter, lifecycle);
    }

    @Override
    public Map<String, Object> buildParams(int requestPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keyword);
        return params;
    }

    @Override
    public String getUrl() {
        return "search/media";
    }

    @Override
    public void bindResult(ApiResponse2 response, boolean reset, boolean more) {

    }

    @Override
    public void onLoadError() {

    }
}
