/*
 * View binding that looks up the required FrameLayout with id layout_main into
 * BoardFragment.mLayoutMain and clears it on unbind.
 */
package com.ixriza.news.news.board;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class BoardFragment_ViewBinding<T extends BoardFragment> implements Unbinder {
    protected T target;

    public BoardFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Fails when the layout has no layout_main FrameLayout.
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayoutMain'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws because the target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mLayoutMain = null;
            this.target = null;
        }
    }
}
