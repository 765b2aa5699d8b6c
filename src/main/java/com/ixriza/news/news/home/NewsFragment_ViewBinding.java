/*
 * Wires NewsFragment's views and its two click handlers. Each required view is looked up and cast,
 * and binding fails when one is missing. The icon and manage layouts get debouncing listeners that
 * call onIconClick and onManageBoardClick. unbind clears the fields and listeners and can run only
 * once.
 */
package com.ixriza.news.news.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the listeners from these two views after the fragment's
     * fields are cleared.
     */
    private View layoutIconView;
    private View manageView;

    public NewsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", BaseViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_icon, "field 'mLayoutIcon' and method 'onIconClick'");
        target.mLayoutIcon = view;
        layoutIconView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession;
        // onIconClick also applies its own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIconClick();
            }
        });
        target.mTabLayoutContainer = Utils.findRequiredViewAsType(source, R.id.tablayout_container, "field 'mTabLayoutContainer'", FrameLayout.class);
        target.mIvBoardNewPoint = Utils.findRequiredViewAsType(source, R.id.iv_board_new_point, "field 'mIvBoardNewPoint'", BaseDraweeView.class);
        target.mIvBoardMask = Utils.findRequiredViewAsType(source, R.id.iv_board_mask, "field 'mIvBoardMask'", BaseDraweeView.class);
        target.mLayoutTop = Utils.findRequiredView(source, R.id.layout_top, "field 'mLayoutTop'");
        // The manage layout has no field on the fragment, only a click method, so this binding is
        // the only place that keeps a reference to the view.
        view = Utils.findRequiredView(source, R.id.layout_manage, "method 'onManageBoardClick'");
        manageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManageBoardClick();
            }
        });
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mLayoutIcon = null;
        target.mTabLayoutContainer = null;
        target.mIvBoardNewPoint = null;
        target.mIvBoardMask = null;
        target.mLayoutTop = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        layoutIconView.setOnClickListener(null);
        layoutIconView = null;
        manageView.setOnClickListener(null);
        manageView = null;

        this.target = null;
    }
}
