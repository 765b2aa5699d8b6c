package com.ixriza.news.news.content.hotspot;

final class HotSpotDetailActivity$3 implements java.lang.Runnable {
  final HotSpotDetailActivity activity;

  HotSpotDetailActivity$3(HotSpotDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // refreshResultRunnable is cleared first. The run is skipped if the activity is finishing or has no
    // adapter; otherwise pull-to-refresh is re-enabled and the result view hidden.
    this.activity.refreshResultRunnable = null;
    if (this.activity.isFinishing() || this.activity.adapter == null) {
      return ;
    } else {
      this.activity.mSwipeLayout.setEnabled(true);
      this.activity.mRefreshResultView.hideResult();
      return ;
    }
  }
}
