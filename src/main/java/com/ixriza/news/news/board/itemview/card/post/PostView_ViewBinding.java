/*
 * Connects PostView's annotated fields to the child views with matching ids and sends clicks on
 * the like view to like() through a debouncing listener. unbind clears those fields, removes the
 * listener and drops the target, so a second call throws.
 */
package com.ixriza.news.news.board.itemview.card.post;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

public class PostView_ViewBinding<T extends PostView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View likeView;

  public PostView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", CircularAvatarView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    target.mDraweeImageView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mDraweeImageView'", UIModeDraweeView.class);
    // The required lookup fails if the id is missing; the message names both the field and the
    // click method that depend on this view.
    likeView = Utils.findRequiredView(source, R.id.iv_like, "field 'mLikeIv' and method 'like'");
    target.mLikeIv = Utils.castView(likeView, R.id.iv_like, "field 'mLikeIv'", BoomLikeView.class);
    // The debouncing listener collapses rapid repeated taps, so like() is not triggered twice by
    // one quick double tap.
    likeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View source) {
        target.like();
      }
    });
    target.mShareTv = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mShareTv'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so this is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mTvUserName = null;
    target.mDraweeImageView = null;
    target.mLikeIv = null;
    target.mShareTv = null;

    likeView.setOnClickListener(null);
    likeView = null;

    this.target = null;
  }
}
