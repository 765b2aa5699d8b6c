/*
 * Looks up the page's drawee view, progress bar, mask and retry view by id in source and assigns
 * them to PictureItemLayout, type-checking those that need a specific class. unbind nulls them
 * once and throws if it is called again.
 */
package com.ixriza.news.news.content.gallery;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.app.framework.imageloder.fresco.ZoomableDraweeView;
import com.ixriza.news.R;

public class PictureItemLayout_ViewBinding<T extends PictureItemLayout> implements Unbinder {
  protected T target;

  public PictureItemLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoDraweeView = Utils.findRequiredViewAsType(source, R.id.zoomable_drawee_view, "field 'mPhotoDraweeView'", ZoomableDraweeView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The mask and the retry view are plain Views, so only their presence is checked.
    target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
    target.mLayoutRetry = Utils.findRequiredView(source, R.id.layout_retry, "field 'mLayoutRetry'");
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoDraweeView = null;
    target.mProgressBar = null;
    target.mViewMask = null;
    target.mLayoutRetry = null;

    this.target = null;
  }
}
