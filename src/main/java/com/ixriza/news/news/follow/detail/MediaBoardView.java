/*
 * Board view for one media's feed: it always shows a footer, reports the content source
 * "mediaPage", and its refresh task is a MediaFeedBoard built with the media id given to the
 * constructor.
 */
package com.ixriza.news.news.follow.detail;

import android.content.Context;

import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.board.view.BoardContract;
import com.trello.rxlifecycle2.LifecycleProvider;

public final class MediaBoardView extends BaseBoardView {

    private long mediaId;

    public MediaBoardView(Context context, long mediaId, BoardContract contract) {
        super(context, contract);
        this.mediaId = mediaId;
    }

    @Override
    public final boolean hasFooter() {
        return true;
    }

    @Override
    public final long getBoardId() {
        // -1 stands for no board; MediaFeedBoard sends mediaId instead.
        return -1L;
    }

    @Override
    public final String getContentSource() {
        return "mediaPage";
    }

    @Override
    public final PagingController createRefreshTask() {
        // The lifecycle is taken from the context only when the context implements
        // LifecycleProvider; otherwise null is passed on.
        LifecycleProvider lifecycle = (getContext() != null && getContext() instanceof LifecycleProvider) ? (LifecycleProvider) getContext() : null;
        return new MediaFeedBoard(this, mediaId, lifecycle);
    }

}
