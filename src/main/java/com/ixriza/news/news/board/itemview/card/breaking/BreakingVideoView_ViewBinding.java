/*
 * ButterKnife binding for the video card: the constructor finds the required thumbnail view by id
 * in the source view and stores it in the card's field, and unbind clears that field and the held
 * target.
 */
package com.ixriza.news.news.board.itemview.card.breaking;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;

public class BreakingVideoView_ViewBinding<T extends BreakingVideoView> implements Unbinder {
    protected T target;

    public BreakingVideoView_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageIv = Utils.findRequiredViewAsType(source, R.id.video_iv, "field 'mImageIv'", ContentDraweeView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageIv = null;

        this.target = null;
    }
}
