/*
 * Article card that shows the first image of a video article as a cover with a play icon and the
 * video duration on it. bindViews sets up the cover after the base class and ButterKnife have
 * found the views, and onModeChanged fills it on each bind.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class ArticleVideoView extends ArticleBaseView {

    @BindView(R.id.video_iv)
    ContentDraweeView mVideoIv;

    public ArticleVideoView(Context context) {
        this(context, (byte) 0);
    }

    private ArticleVideoView(Context context, byte unused) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);

        // The play icon comes from a theme attribute, so it follows the current UI theme.
        mVideoIv.setCenterIconAttr(R.attr.uitheme_content_video_play_icon);
        mVideoIv.getViewInfoAttacher().setTextSize(11);
        mVideoIv.getViewInfoAttacher().setPadding(5);
        mVideoIv.setRatioSize(750);
        GenericDraweeHierarchy imageHierarchy = mVideoIv.getHierarchy();
        imageHierarchy.setPlaceholderImage(R.drawable.board_content_item_image_bg);
        imageHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    protected final void onModeChanged(BoardContent boardContent) {
        List<ImageElement> images = boardContent.getImages();
        // Unlike the gallery card, only a non-empty list is needed; a null URL on the first image
        // becomes an empty Uri, and the cover still shows.
        if (images != null && !images.isEmpty()) {
            String imageUrl = images.get(0).getRightUrl();
            Uri uri = Uri.parse(imageUrl == null ? "" : imageUrl);
            mVideoIv.setImageURIMeasure(uri);
            mVideoIv.setVisibility(View.VISIBLE);
        } else {
            mVideoIv.setVisibility(View.GONE);
        }
        // Set even when the cover is hidden, so the duration text is refreshed on every bind.
        mVideoIv.setPrimaryInfo(TimeUtils.formatDuration(boardContent.getVideoTime()));
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_article_video;
    }
}
