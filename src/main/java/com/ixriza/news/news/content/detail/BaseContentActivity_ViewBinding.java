/*
 * Connects BaseContentActivity's annotated fields and click handlers to the views of a given root.
 * The constructor looks up each required view by id, stores it in the target's fields, and
 * attaches debouncing click listeners that call onBack, onFavorite, onCommentInput and onComment.
 * The clicked views are also kept in private fields so unbind can detach their listeners. unbind
 * clears the target's fields and listeners and may run only once.
 */
package com.ixriza.news.news.content.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.content.detail.view.FavoriteView;

public class BaseContentActivity_ViewBinding<T extends BaseContentActivity> implements Unbinder {
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutHeader = null;
    target.mIvBack = null;
    target.mFavoriteView = null;
    target.mWhatsAppShare = null;
    target.mCommentInputView = null;
    target.mLayoutComment = null;

    // Listeners are removed as well, so the views no longer call into the activity after
    // unbinding.
    iView.setOnClickListener(null);
    iView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    commentInputView.setOnClickListener(null);
    commentInputView = null;
    commentView.setOnClickListener(null);
    commentView = null;

    this.target = null;
  }

  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View iView;

  private View favoriteView;

  private View commentInputView;

  private View commentView;

  public BaseContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_header, "field 'mLayoutHeader'");
    target.mLayoutHeader = view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    iView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_favorite, "field 'mFavoriteView' and method 'onFavorite'");
    target.mFavoriteView = Utils.castView(view, R.id.view_favorite, "field 'mFavoriteView'", FavoriteView.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onFavorite();
      }
    });
    // Bound as a field only; its click listener is set in the activity's onCreate.
    target.mWhatsAppShare = Utils.findRequiredViewAsType(source, R.id.iv_whatsapp_share, "field 'mWhatsAppShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.comment_input_view, "field 'mCommentInputView' and method 'onCommentInput'");
    target.mCommentInputView = view;
    commentInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCommentInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment, "field 'mLayoutComment'");
    target.mLayoutComment = view;
    // The comment icon has a click handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.comment_iv, "method 'onComment'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onComment();
      }
    });
  }
}
