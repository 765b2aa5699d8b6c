/*
 * Fills the activity's two view fields from the inflated layout and clears them on unbind. Because
 * target is nulled after the first unbind, a second unbind throws IllegalStateException.
 */
package com.ixriza.news.news.follow.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class BaseCategoryActivity_ViewBinding<T extends BaseCategoryActivity> implements Unbinder {
    /**
     * Protected so a subclass binding can read target before calling super.unbind, which nulls it.
     */
    protected T target;

    public BaseCategoryActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookups fail with the quoted field description when the id is absent from the
        // source view.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            target.mLayoutBottom = null;
            this.target = null;
        }
    }
}
