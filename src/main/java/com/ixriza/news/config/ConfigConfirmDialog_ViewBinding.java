/*
 * Fills the dialog's five annotated view fields by looking each id up in the given root view, and
 * nulls them again on unbind.
 */
package com.ixriza.news.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class ConfigConfirmDialog_ViewBinding<T extends ConfigConfirmDialog> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if an id is absent from the layout or refers to a view of a
   * different type, so the layout must keep these ids with these view classes.
   */
  public ConfigConfirmDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutBtn = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'mLayoutBtn'", LinearLayout.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mTvClose'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding, because it clears target and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvMessage = null;
    target.mTvTitle = null;
    target.mLayoutBtn = null;
    target.mTvClose = null;

    this.target = null;
  }
}
