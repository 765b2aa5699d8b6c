/*
 * Binds the comment list layout to CommentListActivity: the constructor looks up the required
 * views by id, stores them in the target's fields, and sends clicks on comment_input_view through
 * a DebouncingOnClickListener to onEdit. unbind clears those fields and the listener so the
 * activity no longer holds the views.
 */
package com.ixriza.news.news.content.comment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class CommentListActivity_ViewBinding<T extends CommentListActivity> implements Unbinder {
    protected T target;
    private View commentInputView;

    public CommentListActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BaseRecyclerView.class);
        target.mLayoutLoadState = Utils.findRequiredViewAsType(source, R.id.layout_load_state, "field 'mLayoutLoadState'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.comment_input_view, "method 'onEdit'");
        this.commentInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onEdit();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // target is cleared on the first unbind, so any second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mRecyclerView = null;
            target.mLayoutLoadState = null;
            this.commentInputView.setOnClickListener(null);
            this.commentInputView = null;
            this.target = null;
        }
    }
}
