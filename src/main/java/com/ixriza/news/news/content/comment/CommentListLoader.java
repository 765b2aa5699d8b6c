/*
 * Pages comments for one piece of content from the "comment/getCommentList" endpoint, with
 * PagingController driving the requests against the given recycler view and adapter. buildParams
 * turns the activity-supplied commentSource and reportParams into request parameters. bindResult
 * uses each response only to publish the total comment count for the same content id and title.
 * Both fields must be set before the first refresh, since every request reads them.
 */
package com.ixriza.news.news.content.comment;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.content.comment.model.CommentListResponse;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public final class CommentListLoader extends PagingController {

    /**
     * Copied from the activity's open source and sent as is, null included.
     */
    String commentSource;
    ContentExtras reportParams;

    @Override
    public final void onLoadError() {
    }

    @Override
    public final void bindResult(ApiResponse2 response, boolean refresh, boolean fromCache) {
        CommentListResponse listResponse = (CommentListResponse) response;
        if (listResponse != null) {
            if (this.reportParams != null) {
                CommentActions.postCommentCountEvent(this.reportParams.sourceId, this.reportParams.sourceTitle, listResponse.getCount());
            }

        }
    }

    public CommentListLoader(BaseRecyclerView recyclerView, BaseRecyclerAdapter adapter, LifecycleProvider lifecycleProvider) {
        super(CommentListResponse.class, recyclerView, adapter, lifecycleProvider);
    }

    @Override
    public final Map<String, Object> buildParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentSource", this.commentSource);
        if (this.reportParams != null) {
            params.put("contentId", this.reportParams.sourceId);
            params.put("contentType", this.reportParams.sourceTitle);
            params.put("contentSet", this.reportParams.sourceTag);
        }

        return params;
    }

    @Override
    public final String getUrl() {
        return "comment/getCommentList";
    }
}
