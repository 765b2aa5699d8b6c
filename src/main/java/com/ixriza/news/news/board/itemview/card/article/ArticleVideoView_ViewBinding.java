/*
 * Wires the video card's cover field to the view with id video_iv and clears it on unbind.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.ContentDraweeView;

public class ArticleVideoView_ViewBinding<T extends ArticleVideoView> implements Unbinder {
    protected T target;

    public ArticleVideoView_ViewBinding(T target, View view) {
        this.target = target;
        // Throws if the layout has no video_iv or it is not a ContentDraweeView.
        target.mVideoIv = Utils.findRequiredViewAsType(view, R.id.video_iv, "field 'mVideoIv'", ContentDraweeView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mVideoIv = null;

        this.target = null;
    }
}
