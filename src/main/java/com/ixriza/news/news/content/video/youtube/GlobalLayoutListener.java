/*
 * Keeps the shared player over the active row after every layout pass of the view tree, but leaves
 * it in place while the presenter is in fullscreen mode.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final YoutubeVideoAdapter adapter;

    GlobalLayoutListener(YoutubeVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onGlobalLayout() {
        if (adapter.activeHolder != null) {
            if (adapter.presenter != null && !adapter.presenter.fullScreenMode) {
                adapter.activeHolder.positionPlayer();
            }
        }
    }
}
