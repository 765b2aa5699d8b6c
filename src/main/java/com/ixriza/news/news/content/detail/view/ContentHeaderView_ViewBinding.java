/*
 * Connects ContentHeaderView's annotated fields and click methods to the views of an inflated
 * layout. The constructor looks up each id in source, casts the view to the field's type and
 * stores it on target. It also gives the icon and the follow button click listeners that call
 * onClickIvMedia and onFollowClick. unbind reverses all of this and can run only once.
 */
package com.ixriza.news.news.content.detail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.content.video.helper.FollowView;

public class ContentHeaderView_ViewBinding<T extends ContentHeaderView> implements Unbinder {

    protected T target;
    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private   View layoutFollowView;
    private   View ivMediaView;

    public ContentHeaderView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;

        // When the id is missing from the layout, findRequiredView fails with an error built from
        // the field and method description given here.
        view = Utils.findRequiredView(source, R.id.layout_follow, "field 'mLayoutFollow' and method 'onFollowClick'");
        target.mLayoutFollow = Utils.castView(view, R.id.layout_follow, "field 'mLayoutFollow'", FollowView.class);
        layoutFollowView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
        // still pending, so a burst of taps calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onFollowClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_media, "field 'mIvMedia' and method 'onClickIvMedia'");
        target.mIvMedia = Utils.castView(view, R.id.iv_media, "field 'mIvMedia'", UIModeDraweeView.class);
        ivMediaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onClickIvMedia();
            }
        });

        target.mTvMedia = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvMedia'", UIModeTextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvBreakingLabel = Utils.findRequiredViewAsType(source, R.id.tv_breaking_label, "field 'mTvBreakingLabel'",
            UIModeTextView.class);
    }

    @Override
    public void unbind() {
        T t = target;

        // A null target means unbind already ran, so a second call throws.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.mLayoutFollow      = null;
        t.mIvMedia           = null;
        t.mTvMedia           = null;
        t.mTvTime            = null;
        t.mTvBreakingLabel   = null;

        layoutFollowView.setOnClickListener(null);
        layoutFollowView     = null;
        ivMediaView.setOnClickListener(null);
        ivMediaView          = null;

        target = null;
    }
}
