/*
 * Links the three view fields of a CommentReplyItemView to views found by id, failing if any id is
 * missing or has the wrong type, and nulls them on unbind, which throws if called a second time.
 */
package com.ixriza.news.news.content.comment.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

public class CommentReplyItemView_ViewBinding<T extends CommentReplyItemView> implements Unbinder {
    /**
     * Cleared by unbind, so a second unbind finds it null and throws.
     */
    protected T target;

    public CommentReplyItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mViewAvatar'", CircularAvatarView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mViewAvatar = null;
        target.mTvUserName = null;
        target.mTvContent = null;

        this.target = null;
    }
}
