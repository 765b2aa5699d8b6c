/*
 * Assigns the dialog's six views by id from source, checking each for the expected type, and
 * clears them on unbind. There are no click bindings, and a second unbind throws
 * IllegalStateException.
 */
package com.ixriza.news.news.content.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class GalleryPermissionRequestReasonDialog_ViewBinding<T extends GalleryPermissionRequestReasonDialog> implements Unbinder {
  protected T target;

  public GalleryPermissionRequestReasonDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of the wrong type, so the dialog layout must
    // contain all six ids.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutBtn = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'mLayoutBtn'", LinearLayout.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mTvClose'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvMessage = null;
    target.mTvTitle = null;
    target.mLayoutBtn = null;
    target.mTvClose = null;
    target.mTvConfirm = null;

    // Clearing target marks the binding as used, which makes a second call throw.
    this.target = null;
  }
}
