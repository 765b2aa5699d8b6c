/*
 * Assigns HistoryReadingActivity's RecyclerView field from the inflated layout and clears it on
 * unbind. A second unbind throws.
 */
package com.ixriza.news.settings.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class HistoryReadingActivity_ViewBinding<T extends HistoryReadingActivity> implements Unbinder {
    protected T target;

    public HistoryReadingActivity_ViewBinding(T target, View view) {
        this.target = target;
        // Throws if R.id.recyclerview is missing or is not a BaseRecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", BaseRecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            this.target = null;
        }
    }
}
