/*
 * Binds the search bar and result list of MediaSearchResultActivity to its fields, failing at bind
 * time if either required view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.ixriza.news.news.follow.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.board.view.SearchView;

public class MediaSearchResultActivity_ViewBinding<T extends MediaSearchResultActivity>
        implements Unbinder {
    protected T target;

    public MediaSearchResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchView'", SearchView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the target is dropped after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
