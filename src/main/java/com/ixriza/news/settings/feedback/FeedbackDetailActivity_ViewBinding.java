/*
 * Fills FeedbackDetailActivity's four view fields by id and routes clicks on comment_input_view to
 * onEdit. unbind nulls those fields, removes the click listener and drops the target. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.ixriza.news.settings.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class FeedbackDetailActivity_ViewBinding<T extends FeedbackDetailActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can detach the listener; the activity has no field for this view.
     */
    private View viewCommentInput;

    public FeedbackDetailActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.mLayoutLoadState = Utils.findRequiredViewAsType(view, R.id.layout_load_state, "field 'mLayoutLoadState'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvComment = Utils.findRequiredViewAsType(view, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
        target.mTvCommentInput = Utils.findRequiredViewAsType(view, R.id.tv_comment_input, "field 'mTvCommentInput'", TextView.class);
        // The view parameter is reassigned here, so from this point it refers to the comment input
        // view, not the root.
        view = Utils.findRequiredView(view, R.id.comment_input_view, "method 'onEdit'");
        this.viewCommentInput = view;
        // Suppresses rapid repeated clicks before calling onEdit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEdit();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mLayoutLoadState = null;
            target.mRecyclerView = null;
            target.mIvComment = null;
            target.mTvCommentInput = null;
            // The listener is removed before the reference is dropped; otherwise the view could
            // still call onEdit on an unbound activity.
            this.viewCommentInput.setOnClickListener(null);
            this.viewCommentInput = null;
            this.target = null;
        }
    }
}
