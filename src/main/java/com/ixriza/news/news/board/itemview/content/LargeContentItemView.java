/*
 * Large-template row. Its image gets info text size 11, padding 5, a centred play icon and ratio
 * size 750, all set right after super(context) returns.
 */
package com.ixriza.news.news.board.itemview.content;

import android.content.Context;

import com.ixriza.news.R;

public final class LargeContentItemView extends ContentItemView {

    public LargeContentItemView(Context context) {
        super(context);
        imageView.getViewInfoAttacher().setTextSize(11);
        imageView.getViewInfoAttacher().setPadding(5);
        imageView.setCenterIconAttr(R.attr.uitheme_content_video_play_icon);
        imageView.setRatioSize(750);
    }

    @Override
    protected int getTemplate() {
        return R.layout.board_content_template_large;
    }
}
