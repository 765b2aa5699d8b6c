/*
 * Assigns HotSpotDetailActivity's list, swipe layout and refresh result view from their ids in the
 * given root view. Each lookup throws if the view is missing or has another type. unbind nulls
 * these fields and the target, and it can succeed only once.
 */
package com.ixriza.news.news.content.hotspot;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.board.view.RefreshResultView;

public class HotSpotDetailActivity_ViewBinding<T extends HotSpotDetailActivity> implements Unbinder {
  protected T target;

  public HotSpotDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mRefreshResultView = Utils.findRequiredViewAsType(source, R.id.refresh_result_view, "field 'mRefreshResultView'", RefreshResultView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mRefreshResultView = null;

    this.target = null;
  }
}
