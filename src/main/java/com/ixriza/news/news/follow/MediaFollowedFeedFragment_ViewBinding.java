/*
 * Assigns MediaFollowedFeedFragment's four view fields from views found by id in the source view,
 * and routes clicks on layout_medias_bg to clickAddMedias through a debouncing listener. unbind
 * nulls those fields, detaches the listener and drops the target. After that the fragment's bound
 * fields are null, and a second unbind throws IllegalStateException.
 */
package com.ixriza.news.news.follow;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaFollowedFeedFragment_ViewBinding<T extends MediaFollowedFeedFragment> implements Unbinder {
  protected T target;

  /**
   * Held separately from the target's field so the listener can still be removed after that field
   * is nulled.
   */
  private View layoutMediasBgView;

  public MediaFollowedFeedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayoutMain'", FrameLayout.class);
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
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutMain = null;
    target.mTvTitle = null;
    target.mTvAddMedias = null;
    target.mLayoutMediasBg = null;

    layoutMediasBgView.setOnClickListener(null);
    layoutMediasBgView = null;

    this.target = null;
  }
}
