/*
 * Wires the gallery card's image field to the view with id content_drawee_view and clears it again
 * on unbind.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;

public class ArticleGalleryView_ViewBinding<T extends ArticleGalleryView> implements Unbinder {
    protected T target;

    public ArticleGalleryView_ViewBinding(T target, View view) {
        this.target = target;
        // ButterKnife's required lookup throws if the id is absent or the view is not a
        // ContentDraweeView.
        target.mDraweeView = Utils.findRequiredViewAsType(view, R.id.content_drawee_view, "field 'mDraweeView'", ContentDraweeView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDraweeView = null;

        this.target = null;
    }
}
