/*
 * Breaking-news card with a video thumbnail. bindViews configures the picture view once. On each
 * bind, the first image's URL becomes the thumbnail, with the formatted video duration shown on
 * top of it; when there is no usable image, the thumbnail is hidden.
 */
package com.ixriza.news.news.board.itemview.card.breaking;

import android.content.Context;
import android.net.Uri;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class BreakingVideoView extends BreakingBaseView {
    @BindView(R.id.video_iv)
    ContentDraweeView mImageIv;

    public BreakingVideoView(Context context) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        // The super call runs ButterKnife first, so mImageIv is assigned before it is configured
        // here.
        super.bindViews();
        mImageIv.setRatioSize(750);
        mImageIv.setCenterIconAttr(R.attr.uitheme_content_video_play_icon);
        GenericDraweeHierarchy hierarchy = mImageIv.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchy.setPlaceholderImage(R.drawable.board_content_item_image_bg);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_article_video;
    }

    @Override
    protected final void bindBreakingInfo(ShortContent breakingInfo) {
        List<ImageElement> images = breakingInfo.getImages();
        // Only the first image counts. A list whose first entry has a null URL is treated as
        // having no image, even when later entries have one.
        if (images != null && images.size() > 0 && images.get(0).getRightUrl() != null) {
            mImageIv.setImageURIMeasure(Uri.parse(images.get(0).getRightUrl()));
            mImageIv.setVisibility(VISIBLE);
            // The duration is set again on every successful bind, so it always belongs to the
            // current item.
            mImageIv.setPrimaryInfo(TimeUtils.formatDuration(breakingInfo.getVideoTime()));
        } else {
            // The thumbnail is hidden and its picture is reset, so a previously bound
            // thumbnail is not kept.
            mImageIv.setImageURI("");
            mImageIv.setVisibility(GONE);
        }
    }
}
