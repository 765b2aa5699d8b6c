/*
 * Backs an ad entry on the board with a view that draws nothing of its own and uses the
 * unknown-content layout. It marks the entry's ad info when the view is attached to and detached
 * from the window.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.content.Context;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;

public final class AdItemView extends BaseContentView {

    /**
     * Set only by bindContent, and read by the attach and detach callbacks to find which ad info
     * to mark.
     */
    private ContentInfo adContent;

    public AdItemView(Context context) {
        this(context, (byte) 0);
    }

    private AdItemView(Context context, byte unused) {
        super(context, null);
    }

    @Override
    protected final void bindViews() {

    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.board_content_unknown;
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // Only stores the entry; no view is filled in.
        this.adContent = contentInfo;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the view attaches before bindContent, adContent is still null and nothing is
        // recorded. The flags are only ever set to true here.
        if (adContent != null && adContent.getAdInfo() != null) {
            adContent.getAdInfo().setHasAttach(true);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adContent != null && adContent.getAdInfo() != null) {
            adContent.getAdInfo().setHasDetatch(true);
        }
    }
}
