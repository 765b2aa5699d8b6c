/*
 * ButterKnife binding for the event card: the constructor finds the required cover view by id and
 * assigns it to the card's field, and unbind clears that field and the held target.
 */
package com.ixriza.news.news.board.itemview.card.event;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.board.itemview.CoverView;

public class EventView_ViewBinding<T extends EventView> implements Unbinder {
    protected T target;

    public EventView_ViewBinding(T target, View source) {
        this.target = target;

        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Unbinding twice throws IllegalStateException, because the target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCoverView = null;

        this.target = null;
    }
}
