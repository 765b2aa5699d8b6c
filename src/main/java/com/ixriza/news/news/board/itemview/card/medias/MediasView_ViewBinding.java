/*
 * Holds the ButterKnife binding for MediasView: it stores the "enter all" text and the media
 * RecyclerView in the view's fields, and sends clicks on the text to setTvEnterAll. The text view
 * is also kept in a private field, so unbind can remove its click listener after the target's
 * fields have been cleared.
 */
package com.ixriza.news.news.board.itemview.card.medias;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class MediasView_ViewBinding<T extends MediasView> implements Unbinder {
    private View enterAllView;

    protected T target;

    public MediasView_ViewBinding(final T target, View source) {
        this.target = target;
        View view;

        view = Utils.findRequiredView(source, R.id.tv_enter_all, "field 'mTvEnterAll' and method 'setTvEnterAll'");
        target.mTvEnterAll = Utils.castView(view, R.id.tv_enter_all, "field 'mTvEnterAll'", UIModeTextView.class);
        enterAllView = view;
        // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double
        // tap opens the category list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.setTvEnterAll();
            }
        });

        target.mRecyclerViewMediaPanel = Utils.findRequiredViewAsType(source, R.id.recycler_view_media_panel, "field 'mRecyclerViewMediaPanel'", BaseRecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvEnterAll = null;
        target.mRecyclerViewMediaPanel = null;

        // The listener is removed because it refers to the target; leaving it set would keep the
        // MediasView reachable through the text view after unbind.
        enterAllView.setOnClickListener(null);
        enterAllView = null;

        this.target = null;
    }
}
