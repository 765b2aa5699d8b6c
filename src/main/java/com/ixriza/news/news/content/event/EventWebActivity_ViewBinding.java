/*
 * Connects an EventWebActivity to its views. The constructor finds the favourite view, title and
 * web view by id, stores them on the target and routes clicks on iv_right to onBack. unbind clears
 * those fields and the click listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.ixriza.news.news.content.event;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.content.detail.temp.ProgressWebView;
import com.ixriza.news.news.content.detail.view.FavoriteView;

public class EventWebActivity_ViewBinding<T extends EventWebActivity> implements Unbinder {
  protected T target;

  private View backView;

  public EventWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFavoriteView = Utils.findRequiredViewAsType(source, R.id.view_favorite, "field 'mFavoriteView'", FavoriteView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    // iv_right has no field; it is kept in backView only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFavoriteView = null;
    target.mTitleView = null;
    target.mWebView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
