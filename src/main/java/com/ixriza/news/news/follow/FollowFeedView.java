/*
 * Board view for the followed-media feed. Its header is a FollowedMediaView strip of
 * followed-media icons, and its refresh task is a FollowFeedBoard built with the fixed board id
 * 778899, which that loader uses when deleting stored content.
 */
package com.ixriza.news.news.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.board.view.BoardContract;

/**
 * 关注媒体新闻列表
 */
public final class FollowFeedView extends BaseBoardView {

    /**
     * Assigned in createHeaderView and null until the header has been created.
     */
    FollowedMediaView feedView;

    public FollowFeedView(Context context, BoardContract boardContract) {
        super(context, boardContract);
    }

    @Override
    public View createHeaderView() {
        feedView = new FollowedMediaView(getContext());
        // Full width, with height wrapping the icon row.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feedView.setLayoutParams(layoutParams);
        return feedView;
    }

    @Override
    public String getContentSource() {
        return "followFeed";
    }

    @Override
    public long getBoardId() {
        return 778899L;
    }

    @Override
    public PagingController createRefreshTask() {
        return new FollowFeedBoard(this, getBoardId());
    }

    @Override
    public boolean hasFooter() {
        return true;
    }
}
