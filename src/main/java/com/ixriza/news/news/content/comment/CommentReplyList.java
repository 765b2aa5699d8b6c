/*
 * Pages through the replies of one comment via comment/getCommentReplyList; PagingController
 * drives loading and adapter binding while this class supplies the URL and per-page parameters.
 * After each response it publishes the reply total through CommentActions.postCommentStatusEvent.
 */
package com.ixriza.news.news.content.comment;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.content.comment.model.CommentListResponse;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public final class CommentReplyList extends PagingController {

    /**
     * Id of the comment whose replies are listed; 0 leaves commentId out of the request.
     */
    long contentId;
    String commentSource;

    /** Sets the commentSource sent with each page, as the comment list does. */
    public void setSource(String source) {
        this.commentSource = source;
    }

    @Override
    public String getUrl() {
        return "comment/getCommentReplyList";
    }

    @Override
    public Map<String, Object> buildParams(int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        if (contentId != 0) {
            params.put("commentId", contentId);
        }
        if (commentSource != null) {
            params.put("commentSource", commentSource);
        }
        return params;
    }

    @Override
    public void bindResult(ApiResponse2 result, boolean refresh, boolean hasMore) {
        // The cast relies on PagingController parsing pages as CommentListResponse, the class
        // given to its constructor; a null response posts no event.
        CommentListResponse response = (CommentListResponse) result;
        if (null != response) {
            CommentActions.postCommentStatusEvent(contentId, response.getCount());
        }
    }

    public CommentReplyList(BaseRecyclerView listHandler, BaseRecyclerAdapter adapter, LifecycleProvider provider) {
        super(CommentListResponse.class, listHandler, adapter, provider);
    }

    @Override
    public void onLoadError() {

    }
}
