/*
 * Article card that shows an article's first image with a badge holding the article's image count.
 * bindViews configures the image view after the base class and ButterKnife have looked up the
 * views, and onModeChanged fills it on each bind.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.content.Context;
import android.net.Uri;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class ArticleGalleryView extends ArticleBaseView {

    @BindView(R.id.content_drawee_view)
    ContentDraweeView mDraweeView;

    public ArticleGalleryView(Context context) {
        this(context, (byte) 0);
    }

    private ArticleGalleryView(Context context, byte unused) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Fills mDraweeView through ArticleGalleryView_ViewBinding, so it must come before the
        // drawee is configured below.
        ButterKnife.bind(this);
        mDraweeView.setRatioSize(750);
        GenericDraweeHierarchy imageHierarchy = mDraweeView.getHierarchy();
        // A plain background shows while the picture loads, and CENTER_CROP fills the frame,
        // trimming whatever overflows.
        imageHierarchy.setPlaceholderImage(R.drawable.board_content_item_image_bg);
        imageHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_article_gallery;
    }

    @Override
    protected final void onModeChanged(BoardContent boardContent) {
        List<ImageElement> images = boardContent.getImages();
        // All three checks must pass to show the picture: a list, at least one element, and a
        // non-null URL on the first one.
        if (images != null && !images.isEmpty() && images.get(0).getRightUrl() != null) {
            String imageUrl = images.get(0).getRightUrl();
            mDraweeView.setImageURIMeasure(Uri.parse(imageUrl));
            // The badge gets the count as plain text, for example 12 becomes "12".
            mDraweeView.setSecondaryInfo(String.valueOf(boardContent.getImageCount()));
            mDraweeView.setVisibility(VISIBLE);
        } else {
            // With no usable first image the whole picture area is hidden, including the count badge.
            mDraweeView.setVisibility(GONE);
        }
    }
}
