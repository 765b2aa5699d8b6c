/*
 * Placeholder feed item for view type 99: it inflates its own layout, binds views through
 * ButterKnife and ignores any bound content.
 */
package com.ixriza.news.news.board.itemview;

import android.content.Context;

import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ContentInfo;

public final class RefreshPlaceholderView extends BaseContentView {

    public RefreshPlaceholderView(Context context) {
        super(context);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.board_content_refresh_placeholder;
    }

    @Override
    protected final void bindViews() {
        // Called from the base constructor right after inflation, so the layout views exist when
        // ButterKnife binds.
        ButterKnife.bind(this);
    }

    @Override
    public final void bindContent(ContentInfo data) {
    }

}
