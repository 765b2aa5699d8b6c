/*
 * Binds the six BaseHeader view fields to the views in a source view tree, and clears them again
 * on unbind. The constructor looks up each field's view by id and assigns it to the target. unbind
 * then sets those fields to null and drops the target, so it can run only once per binding.
 */
package com.ixriza.news.base.ui.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class BaseHeader_ViewBinding<T extends BaseHeader> implements Unbinder {
  protected T target;

  public BaseHeader_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name is used in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", UIModeTextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.iv_right, "field 'mIvRight'", UIModeDraweeView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", BaseDraweeView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.tv_left, "field 'mTvLeft'", UIModeTextView.class);
    target.mViewDivider = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.view_divider, "field 'mViewDivider'", UIModeFrameLayout.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.iv_title, "field 'mIvTitle'", BaseDraweeView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvRight = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mViewDivider = null;
    target.mIvTitle = null;

    this.target = null;
  }
}
