/*
 * Wires GalleryActivity's views and clicks. The constructor looks up each required view in source
 * by id, type-checks it and assigns it to the activity's field. It also sets debounced click
 * listeners that call onDownload and onClose. unbind reverses all of this and may be called only
 * once.
 */
package com.ixriza.news.news.content.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.app.framework.component.view.ProgressImageView;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;

public class GalleryActivity_ViewBinding<T extends GalleryActivity> implements Unbinder {
  protected T target;

  private View downloadView;

  private View closeView;

  public GalleryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the field name appears in its message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", BaseViewPager.class);
    target.mLayoutFront = Utils.findRequiredViewAsType(source, R.id.layout_front, "field 'mLayoutFront'", RelativeLayout.class);
    target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLayoutContentMain = Utils.findRequiredViewAsType(source, R.id.layout_content_main, "field 'mLayoutContentMain'", ViewGroup.class);
    // The download view is both a field and a click target, so it is looked up once and then cast.
    // The close button has no field and is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'mDownloadIv' and method 'onDownload'");
    target.mDownloadIv = Utils.castView(view, R.id.iv_download, "field 'mDownloadIv'", ProgressImageView.class);
    downloadView = view;
    // DebouncingOnClickListener ignores repeat clicks that follow the first one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mLayoutFront = null;
    target.mTvSum = null;
    target.mTvPage = null;
    target.mTvContent = null;
    target.mLayoutContentMain = null;
    target.mDownloadIv = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
