/*
 * Feed item view that inflates the empty layout and binds nothing; ContentViewFactory falls back
 * to it for any view type it does not handle.
 */
package com.ixriza.news.news.board.itemview;

import android.content.Context;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ContentInfo;

public final class EmptyContentView extends BaseContentView {

    public EmptyContentView(Context context) {
        super(context);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.board_content_empty;
    }

    @Override
    protected final void bindViews() {
    }

    @Override
    public final void bindContent(ContentInfo data) {
    }

}
