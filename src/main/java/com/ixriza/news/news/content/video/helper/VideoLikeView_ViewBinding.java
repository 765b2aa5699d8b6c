/*
 * Binds VideoLikeView's label, drawee icon and loading view by id into its fields;
 * findRequiredViewAsType throws when an id is missing or the view has another type. unbind nulls
 * the three fields and the target.
 */
package com.ixriza.news.news.content.video.helper;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.ui.widget.misc.SwitchLoadingView;

public class VideoLikeView_ViewBinding<T extends VideoLikeView> implements Unbinder {
    protected T target;

    public VideoLikeView_ViewBinding(T target, View view) {
        this.target = target;

        target.mTvVideoLike = Utils.findRequiredViewAsType(view, R.id.tv_video_like, "field 'mTvVideoLike'", TextView.class);
        target.mIvVideoLike = Utils.findRequiredViewAsType(view, R.id.iv_video_like, "field 'mIvVideoLike'", BaseDraweeView.class);
        target.mCommonLoadingView = Utils.findRequiredViewAsType(view, R.id.common_loading_view, "field 'mCommonLoadingView'", SwitchLoadingView.class);
    }

    @Override
    public final void unbind() {
        T t = this.target;
        // A cleared binding throws rather than unbinding twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.mTvVideoLike = null;
        t.mIvVideoLike = null;
        t.mCommonLoadingView = null;

        this.target = null;
    }
}
