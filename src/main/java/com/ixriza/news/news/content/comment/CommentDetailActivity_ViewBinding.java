/*
 * Binds CommentDetailActivity's views: it looks up the required reply list and routes debounced
 * clicks on the comment input to onEdit. unbind clears these references and throws if called
 * twice.
 */
package com.ixriza.news.news.content.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    protected T target;
    private View commentInputView;

    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecycleView'", BaseRecyclerView.class);
        // Lookup fails when the layout lacks comment_input_view; the description names onEdit in
        // that message.
        commentInputView = Utils.findRequiredView(source, R.id.comment_input_view, "method 'onEdit'");
        commentInputView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onEdit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mRecycleView = null;
        commentInputView.setOnClickListener(null);
        commentInputView = null;
        this.target = null;
    }

}
