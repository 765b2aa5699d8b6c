/*
 * Assigns the activity's search bar and recycler view fields from the source view, requiring each
 * id to exist with the matching type. unbind nulls those fields and releases the target.
 */
package com.ixriza.news.news.content.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.board.view.SearchView;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  public SearchResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchView = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
