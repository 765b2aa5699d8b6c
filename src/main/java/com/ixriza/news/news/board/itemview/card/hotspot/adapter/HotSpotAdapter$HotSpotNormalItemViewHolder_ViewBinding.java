/*
 * Holds the ButterKnife binding for one hot-spot list row: the constructor looks up the picture,
 * title and play-icon views by id in the row's view and stores them in the holder's fields. Each
 * lookup is required, so a missing view or one of the wrong type fails when the holder is built.
 * unbind clears those fields and drops the holder.
 */
package com.ixriza.news.news.board.itemview.card.hotspot.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.itemview.CoverView;

public class HotSpotAdapter$HotSpotNormalItemViewHolder_ViewBinding<T extends HotSpotAdapter.HotSpotNormalItemViewHolder> implements Unbinder {
    protected T target;

    public HotSpotAdapter$HotSpotNormalItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivHotnewsPic = Utils.findRequiredViewAsType(source, R.id.iv_hotnews_pic, "field 'ivHotnewsPic'", CoverView.class);
        target.tvHotnewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_hotnews_title, "field 'tvHotnewsTitle'", UIModeTextView.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // The target is set to null at the end of unbind, so a second call throws here instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHotnewsPic = null;
        target.tvHotnewsTitle = null;
        target.ivVideoPlay = null;

        this.target = null;
    }
}
