/*
 * Connects a LikeView to its inflated children. The constructor finds the four child views by id,
 * casts each one to its field type, stores it on the target and routes clicks on view_like to
 * onLikeClick. unbind reverses this by clearing the fields and the click listener, and it may run
 * only once per binding. Every id has to be present under source, as it is after LikeView inflates
 * its layout.
 */
package com.ixriza.news.news.content.detail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class LikeView_ViewBinding<T extends LikeView> implements Unbinder {
  protected T target;

  private View likeClickView;

  public LikeView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", BaseDraweeView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", UIModeTextView.class);
    // view_like is both a field and a click source, so it is found once, cast, and kept in
    // likeClickView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.view_like, "field 'mLikeView' and method 'onLikeClick'");
    target.mLikeView = Utils.castView(view, R.id.view_like, "field 'mLikeView'", UIModeLinearLayout.class);
    likeClickView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.common_loading_view, "field 'mCommonLoadingView'", SwitchLoadingView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLike = null;
    target.mTvLike = null;
    target.mLikeView = null;
    target.mCommonLoadingView = null;

    likeClickView.setOnClickListener(null);
    likeClickView = null;

    this.target = null;
  }
}
