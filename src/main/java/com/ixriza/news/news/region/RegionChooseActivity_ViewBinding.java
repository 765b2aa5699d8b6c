/*
 * Sets the activity's recycler view field from the layout when constructed and sets it back to
 * null on unbind. unbind works once; a second call finds the target null and throws
 * IllegalStateException.
 */
package com.ixriza.news.news.region;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class RegionChooseActivity_ViewBinding<T extends RegionChooseActivity> implements Unbinder {
  protected T target;

  public RegionChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", BaseRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
