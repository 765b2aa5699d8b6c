/*
 * Article card with a single cover picture taken from the article's first image. The base class
 * fills the shared views, and onModeChanged shows or hides the cover.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class ArticleView extends ArticleBaseView {

    @BindView(R.id.cover_view)
    CoverView mCoverView;

    public ArticleView(Context context) {
        this(context, (byte) 0);
    }

    private ArticleView(Context context, byte unused) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Binds mCoverView through ArticleView_ViewBinding, so it must run before the cover's
        // ratio is configured.
        ButterKnife.bind(this);
        mCoverView.setRatioSize(750);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_article;
    }

    @Override
    protected final void onModeChanged(BoardContent boardContent) {
        List<ImageElement> images = boardContent.getImages();
        // Any non-empty list shows the cover with the first image's URL as returned, with no check
        // on that URL.
        if (images != null && images.size() > 0) {
            mCoverView.setVisibility(View.VISIBLE);
            mCoverView.setImageUrl(images.get(0).getRightUrl());
        } else {
            mCoverView.setVisibility(View.GONE);
        }
    }
}
