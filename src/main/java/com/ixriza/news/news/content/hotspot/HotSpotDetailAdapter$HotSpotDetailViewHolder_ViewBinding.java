/*
 * Fills the five view fields of a HotSpotDetailViewHolder from its item view by id. It fails if
 * any view is missing or has the wrong type. unbind clears those fields and drops the target, so
 * it can be called only once.
 */
package com.ixriza.news.news.content.hotspot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.MeasureDraweeView;

public class HotSpotDetailAdapter$HotSpotDetailViewHolder_ViewBinding<T extends HotSpotDetailAdapter.HotSpotDetailViewHolder> implements Unbinder {
  protected T target;

  public HotSpotDetailAdapter$HotSpotDetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", MeasureDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMediaName = Utils.findRequiredViewAsType(source, R.id.tv_media_name, "field 'tvMediaName'", TextView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvMediaName = null;
    target.ivVideoPlay = null;

    this.target = null;
  }
}
