/*
 * Wires the plain article card's cover field to the view with id cover_view and releases it on
 * unbind.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.board.itemview.CoverView;

public class ArticleView_ViewBinding<T extends ArticleView> implements Unbinder {
    protected T target;

    public ArticleView_ViewBinding(T target, View view) {
        this.target = target;
        // Throws if cover_view is missing or is not a CoverView.
        target.mCoverView = Utils.findRequiredViewAsType(view, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mCoverView = null;

        this.target = null;
    }
}
