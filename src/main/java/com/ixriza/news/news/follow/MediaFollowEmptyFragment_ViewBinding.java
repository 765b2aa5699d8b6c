/*
 * Assigns MediaFollowEmptyFragment's three view fields from views found by id in the source view,
 * and routes clicks on tv_add_media to setTvAddMedia through a debouncing listener. unbind nulls
 * those fields, detaches the listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixriza.news.news.follow;

import android.view.View;

import butterknife.Unbinder;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaFollowEmptyFragment_ViewBinding<T extends MediaFollowEmptyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's field is
   * nulled.
   */
  private View tvAddMediaView;

  public MediaFollowEmptyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivMediaIcon = Utils.findRequiredViewAsType(source, R.id.iv_media_icon, "field 'ivMediaIcon'", UIModeImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", UIModeTextView.class);
    // Looked up once as a plain View because it serves both the field and the click method; a
    // missing view fails here with a message naming both.
    view = Utils.findRequiredView(source, R.id.tv_add_media, "field 'tvAddMedia' and method 'setTvAddMedia'");
    target.tvAddMedia = Utils.castView(view, R.id.tv_add_media, "field 'tvAddMedia'", UIModeTextView.class);
    tvAddMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.setTvAddMedia();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMediaIcon = null;
    target.tvTitle = null;
    target.tvAddMedia = null;

    tvAddMediaView.setOnClickListener(null);
    tvAddMediaView = null;

    this.target = null;
  }
}
