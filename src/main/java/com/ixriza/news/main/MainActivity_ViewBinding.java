/*
 * Binds MainActivity's mViewPager to the viewpager view; ButterKnife's required lookup throws if
 * the view is absent or is not a BaseViewPager. unbind clears the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.ixriza.news.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", BaseViewPager.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
