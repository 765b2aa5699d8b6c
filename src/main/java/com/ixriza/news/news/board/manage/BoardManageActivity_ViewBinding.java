/*
 * Connects the four views used by BoardManageActivity to its annotated fields by id. The
 * constructor looks up each required view and checks its type against the field. unbind sets those
 * fields and the stored target to null, so each binding can be released only once.
 */
package com.ixriza.news.news.board.manage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class BoardManageActivity_ViewBinding<T extends BoardManageActivity> implements Unbinder {
    protected T target;

    public BoardManageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecycleViewMy = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'mRecycleViewMy'", RecyclerView.class);
        target.mRecycleViewRecommended = Utils.findRequiredViewAsType(source, R.id.rv_recommended, "field 'mRecycleViewRecommended'", RecyclerView.class);
        target.mTvDragTip = Utils.findRequiredViewAsType(source, R.id.tv_drag_tip, "field 'mTvDragTip'", TextView.class);
        target.mLaoutRecommendedHeader = Utils.findRequiredViewAsType(source, R.id.layout_recommended_header, "field 'mLaoutRecommendedHeader'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecycleViewMy = null;
        target.mRecycleViewRecommended = null;
        target.mTvDragTip = null;
        target.mLaoutRecommendedHeader = null;

        this.target = null;
    }
}
