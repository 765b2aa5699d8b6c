/*
 * Assigns the source view's layout_content RelativeLayout to the activity and throws when it is
 * absent; unbind later nulls that field and its own target.
 */
package com.ixriza.news.news.content.detail.video;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class H5VideoPlayerActivity_ViewBinding<T extends H5VideoPlayerActivity> implements Unbinder {
    protected T target;

    public H5VideoPlayerActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutContent = null;

        this.target = null;
    }
}
