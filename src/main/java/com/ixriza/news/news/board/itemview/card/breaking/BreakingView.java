/*
 * Plain breaking-news card. After the shared fields are bound, it shows a cover taken from the
 * first image in the list, or hides the cover when the list is null or empty.
 */
package com.ixriza.news.news.board.itemview.card.breaking;

import android.content.Context;

import butterknife.BindView;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class BreakingView extends BreakingBaseView {
    @BindView(R.id.cover_view)
    CoverView mCoverView;

    public BreakingView(Context context) {
        super(context);

    }

    @Override
    protected final void bindViews() {
        // Calls the base first so ButterKnife assigns mCoverView before its ratio is set.
        super.bindViews();
        mCoverView.setRatioSize(710);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_article;
    }

    @Override
    protected final void bindBreakingInfo(ShortContent breakingInfo) {
        List<ImageElement> images = breakingInfo.getImages();
        // Unlike the video card, this check does not look at the URL: a first image with a null
        // URL still makes the cover visible, and the null is passed to setImageUrl.
        if (images != null && images.size() > 0) {
            mCoverView.setVisibility(VISIBLE);
            mCoverView.setImageUrl(images.get(0).getRightUrl());
        } else {
            mCoverView.setVisibility(GONE);
        }
    }
}
