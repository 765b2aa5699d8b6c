/*
 * Links SearchView's text field, search icon and clear button to views found by id in the source
 * view. On unbind it nulls all three and its own target. Each lookup throws if the view is missing
 * or of the wrong type, and a second unbind throws IllegalStateException.
 */
package com.ixriza.news.news.board.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixriza.news.R;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
  protected T target;

  public SearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtSearchContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    target.mIvSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mIvClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearchContent = null;
    target.mIvSearch = null;
    target.mIvClose = null;

    this.target = null;
  }
}
