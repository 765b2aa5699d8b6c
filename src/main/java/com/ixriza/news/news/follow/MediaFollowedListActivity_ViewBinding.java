/*
 * Assigns MediaFollowedListActivity's five view fields from views found by id in the source view,
 * and routes clicks on layout_medias_bg to clickAddMedias through a debouncing listener. unbind
 * nulls all five fields, detaches that listener and drops the target, so a second unbind throws
 * IllegalStateException. mIvRight is bound only as a field here; the activity sets its back-click
 * listener itself.
 */
package com.ixriza.news.news.follow;

import android.view.View;

import butterknife.Unbinder;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.BaseRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaFollowedListActivity_ViewBinding<T extends MediaFollowedListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the click listener separately from the target's field.
   */
  private View layoutMediasBgView;

  public MediaFollowedListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", UIModeTextView.class);
    target.mTvAddMedias = Utils.findRequiredViewAsType(source, R.id.tv_add_medias, "field 'mTvAddMedias'", UIModeTextView.class);
    // A missing view fails here at bind time with a message naming both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.layout_medias_bg, "field 'mLayoutMediasBg' and method 'clickAddMedias'");
    target.mLayoutMediasBg = Utils.castView(view, R.id.layout_medias_bg, "field 'mLayoutMediasBg'", UIModeLinearLayout.class);
    layoutMediasBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // The clicked view is passed on as clickAddMedias's argument.
        target.clickAddMedias(p0);
      }
    });
    // A missing iv_right view throws here, after layout_medias_bg already has its click listener.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", UIModeImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mTvAddMedias = null;
    target.mLayoutMediasBg = null;
    target.mIvRight = null;

    layoutMediasBgView.setOnClickListener(null);
    layoutMediasBgView = null;

    this.target = null;
  }
}
