/*
 * Thumb-template row. Its image gets info text size 9, padding 3, a centred play icon and
 * center-crop scaling, so the picture fills the thumbnail.
 */
package com.ixriza.news.news.board.itemview.content;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;

public final class ThumbContentItemView extends ContentItemView {

    public ThumbContentItemView(Context context) {
        super(context);
        imageView.getViewInfoAttacher().setTextSize(9);
        imageView.getViewInfoAttacher().setPadding(3);
        // The same pixel value is used for width and height, which keeps the icon square at 32 dp
        // on any screen density.
        final int size = DeviceUtils.dp2px(context, 32.0F);
        imageView.applyCenterIconAttr(R.attr.uitheme_content_video_play_icon,
                size, size);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    protected int getTemplate() {
        return R.layout.board_content_template_thumb;
    }
}
