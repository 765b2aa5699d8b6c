/*
 * ButterKnife binding for the normal hot-spot card: the constructor finds the required recycler
 * view by id and assigns it to the card's field, and unbind clears that field and the held target.
 */
package com.ixriza.news.news.board.itemview.card.hotspot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class HotSpotNormalView_ViewBinding<T extends HotSpotNormalView> implements Unbinder {
    protected T target;

    public HotSpotNormalView_ViewBinding(T target, View source) {
        this.target = target;

        target.mHotSpotRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mHotSpotRecyclerView'", BaseRecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Unbinding twice throws IllegalStateException, because the target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHotSpotRecyclerView = null;

        this.target = null;
    }
}
