/*
 * Links the nine view fields of a CommentItemView to views found by id inside a source view, and
 * clears them again. The constructor sets each field with ButterKnife's findRequiredViewAsType,
 * which throws when a view is missing or has another type, so the layout has to contain every one
 * of these ids. unbind nulls the same fields and drops the target, and it may run only once per
 * binding.
 */
package com.ixriza.news.news.content.comment.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

public class CommentItemView_ViewBinding<T extends CommentItemView> implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    public CommentItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", CircularAvatarView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        target.mLayoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'mLayoutLike'", LinearLayout.class);
        target.mTvLikeSum = Utils.findRequiredViewAsType(source, R.id.tv_like_sum, "field 'mTvLikeSum'", UIModeTextView.class);
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", BaseDraweeView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mTvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // A second call fails rather than silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mAvatarView = null;
        target.mTvUsername = null;
        target.mLayoutLike = null;
        target.mTvLikeSum = null;
        target.mIvLike = null;
        target.mTvContent = null;
        target.mTvCreateTime = null;
        target.mIvMore = null;
        target.mTvReply = null;

        this.target = null;
    }
}
