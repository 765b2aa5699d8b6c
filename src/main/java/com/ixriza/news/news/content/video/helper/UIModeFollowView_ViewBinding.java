/*
 * Binds UIModeFollowView's four children by id into its package-private fields, each cast to its
 * UIMode or loading-view type. findRequiredViewAsType throws when an id is missing or the type
 * differs. unbind clears the fields and the target, and a second unbind throws
 * IllegalStateException, so it must run once per binding.
 */
package com.ixriza.news.news.content.video.helper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class UIModeFollowView_ViewBinding<T extends UIModeFollowView> implements Unbinder {
    protected T target;

    public UIModeFollowView_ViewBinding(T target, View view) {
        this.target = target;

        // Every field is required, and each lookup is independent, so their order does not change
        // the result.
        target.mLayoutFollowBg = Utils.findRequiredViewAsType(view, R.id.layout_follow_bg, "field 'mLayoutFollowBg'", UIModeLinearLayout.class);
        target.mTvFollow = Utils.findRequiredViewAsType(view, R.id.tv_follow, "field 'mTvFollow'", UIModeTextView.class);
        target.mIvFollowAddIcon = Utils.findRequiredViewAsType(view, R.id.iv_follow_add_icon, "field 'mIvFollowAddIcon'", UIModeImageView.class);
        target.mCommonLoadingView = Utils.findRequiredViewAsType(view, R.id.common_loading_view, "field 'mCommonLoadingView'", SwitchLoadingView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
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
