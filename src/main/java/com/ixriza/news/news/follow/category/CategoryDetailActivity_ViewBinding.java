/*
 * Extends the base binding to fill the guide views. It sends clicks on the skip text and the
 * bottom layout to setTvSkip and setTvBegin through debouncing listeners. unbind lets the base
 * clear its fields first, then clears these fields and removes both listeners.
 */
package com.ixriza.news.news.follow.category;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class CategoryDetailActivity_ViewBinding<T extends CategoryDetailActivity> extends BaseCategoryActivity_ViewBinding<T> {

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View skipView;
    private View beginView;

    public CategoryDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.mTvBegin = Utils.findRequiredViewAsType(source, R.id.tv_begin, "field 'mTvBegin'", TextView.class);
        // The skip view is looked up once and used both as the mTvSkip field, after the cast, and
        // as the click source.
        View skip = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'setTvSkip'");
        target.mTvSkip = Utils.castView(skip, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        skipView = skip;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a double tap cannot run the handler twice.
        skip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.setTvSkip();
            }
        });
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", TextView.class);
        target.mLayoutAnim = Utils.findRequiredViewAsType(source, R.id.layout_fl_anim, "field 'mLayoutAnim'", FrameLayout.class);

        // layout_bottom is already bound to mLayoutBottom by the base binding. Here it only gets
        // the click handler for setTvBegin.
        View begin = Utils.findRequiredView(source, R.id.layout_bottom, "method 'setTvBegin'");
        beginView = begin;
        begin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.setTvBegin();
            }
        });
    }

    @Override
    public final void unbind() {
        // target is captured before super.unbind nulls this.target. If the bindings were already
        // cleared, super.unbind throws before the listeners are touched.
        CategoryDetailActivity target = (CategoryDetailActivity) this.target;
        super.unbind();
        target.mTvBegin = null;
        target.mTvSkip = null;
        target.mTvFollowCount = null;
        target.mLayoutAnim = null;

        skipView.setOnClickListener(null);
        skipView = null;

        beginView.setOnClickListener(null);
        beginView = null;

    }
}
