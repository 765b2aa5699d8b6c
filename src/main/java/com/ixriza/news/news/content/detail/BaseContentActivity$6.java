package com.ixriza.news.news.content.detail;

import com.ixriza.news.news.content.detail.view.LikeView;

/**
 * Routes like clicks to toggleLike, which debounces taps and shows loading.
 */
public final class BaseContentActivity$6 implements LikeView.LikeClickListener {
  final BaseContentActivity activity;

  public BaseContentActivity$6(BaseContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLikeClicked() {
    activity.toggleLike();
  }
}
