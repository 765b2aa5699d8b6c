/*
 * Binds MediaGroupMediaGuidanceActivity's views by id to its fields and wires two click handlers
 * through ButterKnife's Unbinder contract. The constructor looks up each required view in source
 * and assigns it to the target, attaching debouncing listeners that call setTvSkip and
 * onNextBegin. The two clickable views are kept in fields so that unbind can detach their
 * listeners; unbind clears the target's fields and may only run once.
 */
package com.ixriza.news.news.follow.guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class MediaGroupMediaGuidanceActivity_ViewBinding<T extends MediaGroupMediaGuidanceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the skip link's click listener.
   */
  private View viewTvSkip;

  private View viewLayoutBottom;

  public MediaGroupMediaGuidanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_media_panel, "field 'mRecyclerView'", BaseRecyclerView.class);
    target.mTvBegin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'mTvBegin'", TextView.class);
    // The same view is both assigned to mTvSkip and given the click listener, so the lookup is
    // done once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'setTvSkip'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    viewTvSkip = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so skip
    // cannot start the main screen twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setTvSkip();
      }
    });
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom' and method 'onNextBegin'");
    target.layoutBottom = Utils.castView(view, R.id.layout_bottom, "field 'layoutBottom'", FrameLayout.class);
    viewLayoutBottom = view;
    // Forwards the clicked view itself to onNextBegin, which gates on the cached follow count.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextBegin(clickedView);
      }
    });
    target.mLayoutAnim = Utils.findRequiredViewAsType(source, R.id.layout_fl_anim, "field 'mLayoutAnim'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBegin = null;
    target.mTvSkip = null;
    target.mTvFollowCount = null;
    target.layoutBottom = null;
    target.mLayoutAnim = null;

    // Removing the listeners drops their references to the activity held through target.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewLayoutBottom.setOnClickListener(null);
    viewLayoutBottom = null;
  }
}
