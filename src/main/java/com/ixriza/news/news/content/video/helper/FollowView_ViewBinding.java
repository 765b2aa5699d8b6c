/*
 * Binds FollowView's four child views by id: the constructor looks each one up in the given view
 * and assigns it to the target's field. findRequiredViewAsType throws when an id is missing or the
 * view has another type. unbind nulls those fields and drops the target.
 */
package com.ixriza.news.news.content.video.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class FollowView_ViewBinding<T extends FollowView> implements Unbinder {
    protected T target;

    public FollowView_ViewBinding(T target, View view) {
        this.target = target;

        target.mLayoutFollowBg = Utils.findRequiredViewAsType(view, R.id.layout_follow_bg, "field 'mLayoutFollowBg'", LinearLayout.class);
        target.mTvFollow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        target.mIvFollowAddIcon = Utils.findRequiredViewAsType(view, R.id.iv_follow_add_icon, "field 'mIvFollowAddIcon'", ImageView.class);
        target.mCommonLoadingView = Utils.findRequiredViewAsType(view, R.id.common_loading_view, "field 'mCommonLoadingView'", SwitchLoadingView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // unbind runs once only: a second call finds target null and throws IllegalStateException.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mLayoutFollowBg = null;
        t.mTvFollow = null;
        t.mIvFollowAddIcon = null;
        t.mCommonLoadingView = null;

        this.target = null;
    }
}
