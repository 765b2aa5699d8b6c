/*
 * Binds PostColumnFragment's annotated views and click handler. The constructor looks up each
 * required view by id in the inflated layout and assigns it to the target. Clicks on the icon
 * layout go to onIconClick through a debouncing listener. unbind clears all of these.
 */
package com.ixriza.news.news.post;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;

public class PostColumnFragment_ViewBinding<T extends PostColumnFragment> implements Unbinder {
  protected T target;

  private View viewLayoutIcon;

  public PostColumnFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", BaseViewPager.class);
    target.mTablayoutContainer = Utils.findRequiredViewAsType(source, R.id.tablayout_container, "field 'mTablayoutContainer'", FrameLayout.class);
    target.mIvBoardMask = Utils.findRequiredViewAsType(source, R.id.iv_board_mask, "field 'mIvBoardMask'", BaseDraweeView.class);
    target.mLayoutTop = Utils.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
    // The description string names the method, for the error raised when the view is missing.
    viewLayoutIcon = Utils.findRequiredView(source, R.id.layout_icon, "method 'onIconClick'");
    viewLayoutIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIconClick();
      }
    });
  }

  @Override public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTablayoutContainer = null;
    target.mIvBoardMask = null;
    target.mLayoutTop = null;

    // The listener is removed so the view no longer refers back to the fragment.
    viewLayoutIcon.setOnClickListener(null);
    viewLayoutIcon = null;

    this.target = null;
  }
}
