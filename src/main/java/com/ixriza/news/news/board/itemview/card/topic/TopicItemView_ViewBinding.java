/*
 * Binds TopicItemView's nine fields to views by id, and on unbind nulls them and then the target.
 * Every lookup uses the required variant, so a layout used by TopicItemView must contain all nine
 * ids with matching view types, or construction fails. The lookups are independent of each other,
 * so their order does not matter. Once unbind has cleared the target, a second unbind throws
 * IllegalStateException instead of running again.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.itemview.CoverView;

public class TopicItemView_ViewBinding<T extends TopicItemView> implements Unbinder {
  protected T target;

  public TopicItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvMedia = Utils.findRequiredViewAsType(source, R.id.tv_media, "field 'mTvMedia'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", UIModeTextView.class);
    target.mTvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'mTvVideoDuration'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'mTvDot'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", CoverView.class);
    target.mIvVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'mIvVideoPlay'", ImageView.class);
    target.mIvGallery = Utils.findRequiredViewAsType(source, R.id.iv_gallery, "field 'mIvGallery'", ImageView.class);
    target.mTvGallery = Utils.findRequiredViewAsType(source, R.id.tv_gallery, "field 'mTvGallery'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMedia = null;
    target.mTvTag = null;
    target.mTvVideoDuration = null;
    target.mTvDate = null;
    target.mTvDot = null;
    target.mCoverView = null;
    target.mIvVideoPlay = null;
    target.mIvGallery = null;
    target.mTvGallery = null;

    this.target = null;
  }
}
