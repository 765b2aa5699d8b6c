/*
 * Assigns FeedbackItemView's five view fields from its inflated layout by id and clears them on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.ixriza.news.settings.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

public class FeedbackItemView_ViewBinding<T extends FeedbackItemView> implements Unbinder {
    protected T target;

    public FeedbackItemView_ViewBinding(T target, View view) {
        this.target = target;
        // Fails with an error naming the field if the id is missing or the view has the wrong
        // type.
        target.mAvatarView = Utils.findRequiredViewAsType(view, R.id.avatar_view, "field 'mAvatarView'", CircularAvatarView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(view, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        target.mTvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        // The divider field is a plain View, so findRequiredView is enough and no type cast is
        // checked.
        target.mViewDivider = Utils.findRequiredView(view, R.id.view_divider, "field 'mViewDivider'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mAvatarView = null;
            target.mTvUsername = null;
            target.mTvCreateTime = null;
            target.mTvContent = null;
            target.mViewDivider = null;
            // The target is cleared last; a later unbind finds it null and throws.
            this.target = null;
        }
    }
}
