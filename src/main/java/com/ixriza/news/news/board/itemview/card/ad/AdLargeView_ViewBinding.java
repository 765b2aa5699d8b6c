/*
 * Binds the three views of AdLargeView by id in the constructor and nulls them in unbind. All
 * three are required and type-checked, so a layout that drops or retypes one throws at bind time
 * and names the field.
 */
package com.ixriza.news.news.board.itemview.card.ad;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class AdLargeView_ViewBinding<T extends AdLargeView> implements Unbinder {
  protected T target;

  public AdLargeView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTriggerTv = Utils.findRequiredViewAsType(source, R.id.tv_trigger, "field 'mTriggerTv'", UIModeTextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", UIModeTextView.class);
    target.mImageIv = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageIv'", BaseDraweeView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTriggerTv = null;
    target.mTitleTv = null;
    target.mImageIv = null;

    this.target = null;
  }
}
