/*
 * Binds FavoriteActivity's main FrameLayout by id on creation and clears it on unbind. A second
 * unbind throws, because the target reference is already null.
 */
package com.ixriza.news.news.content.favorite;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.ixriza.news.R;

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
    protected T target;

    public FavoriteActivity_ViewBinding(T target, View source) {
        this.target = target;
        // ButterKnife throws here if layout_main is missing or is not a FrameLayout, naming the
        // field in the message.
        target.mLayoutMain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayoutMain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLayoutMain = null;
        this.target = null;
    }
}
