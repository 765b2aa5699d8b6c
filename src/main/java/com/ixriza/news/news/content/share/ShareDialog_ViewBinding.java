/*
 * ButterKnife binding that assigns the dialog's share_recycle_view to mShareRecycleView, failing
 * if the view is absent or of another type, and clears the field on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.ixriza.news.news.content.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
    protected T target;

    public ShareDialog_ViewBinding(T target, View view) {
        this.target = target;
        target.mShareRecycleView = Utils.findRequiredViewAsType(view, R.id.share_recycle_view, "field 'mShareRecycleView'", ShareRecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mShareRecycleView = null;
            this.target = null;
        }
    }
}
