/*
 * Row using the multi-thumb template with the default image setup, so hasThumbnails returns true
 * for it.
 */
package com.ixriza.news.news.board.itemview.content;

import android.content.Context;

import com.ixriza.news.R;

public final class MultiThumbContentItemView extends ContentItemView {

    public MultiThumbContentItemView(Context context) {
        super(context);
    }

    @Override
    protected int getTemplate() {
        return R.layout.board_content_template_multi_thumb;
    }
}
