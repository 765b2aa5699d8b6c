/*
 * Connects MediaDetailActivity to its layout for ButterKnife. The constructor finds each required
 * view by id and stores it in the activity's matching field, then routes clicks on
 * layout_follow_bg to onFollowClick. unbind reverses this by nulling those fields, detaching the
 * click listener and dropping the target, after which it cannot run again.
 */
package com.ixriza.news.news.follow.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.content.video.helper.FollowView;

public class MediaDetailActivity_ViewBinding<T extends MediaDetailActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View followBackgroundView;

    public MediaDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is missing or of
        // another type, so the layout and the field types must agree.
        target.mIvMedia = Utils.findRequiredViewAsType(source, R.id.iv_media, "field 'mIvMedia'", UIModeDraweeView.class);
        target.mTvMedia = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvMedia'", TextView.class);
        target.mTvMediaIntro = Utils.findRequiredViewAsType(source, R.id.tv_media_intro, "field 'mTvMediaIntro'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", UIModeTextView.class);
        target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", BaseDraweeView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", BaseDraweeView.class);
        target.mFollowView = Utils.findRequiredViewAsType(source, R.id.layout_follow, "field 'mFollowView'", FollowView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.layout_follow_bg, "method 'onFollowClick'");
        followBackgroundView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a
        // quick double tap calls onFollowClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFollowClick();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvMedia = null;
        target.mTvMedia = null;
        target.mTvMediaIntro = null;
        target.mTvTitle = null;
        target.mIvTitle = null;
        target.mIvRight = null;
        target.mFollowView = null;
        target.mCoordinatorLayout = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;

        // followBackgroundView is the only view given a listener here, so it is the only one
        // detached.
        followBackgroundView.setOnClickListener(null);
        followBackgroundView = null;

        this.target = null;
    }
}
