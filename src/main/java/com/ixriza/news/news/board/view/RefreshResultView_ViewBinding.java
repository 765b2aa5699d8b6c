/*
 * Links RefreshResultView's text field to the tv_info view found in the source view and clears
 * that link on unbind. A second unbind throws IllegalStateException.
 */
package com.ixriza.news.news.board.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixriza.news.R;

public class RefreshResultView_ViewBinding<T extends RefreshResultView> implements Unbinder {
  protected T target;

  public RefreshResultView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if tv_info is missing or is not a TextView.
    target.mTvInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvInfo = null;

    this.target = null;
  }
}
