/*
 * Fullscreen helper for the video feed that records the new fullscreen state on the feed presenter
 * before running the shared fullscreen handling.
 */
package com.ixriza.news.news.content.video.youtube;

import android.app.Activity;
import android.view.View;

import com.ixriza.news.news.content.video.helper.FullscreenPlayerHelper;

final class FeedFullscreenHelper extends FullscreenPlayerHelper {
    final YoutubeVideoAdapter adapter;

    FeedFullscreenHelper(YoutubeVideoAdapter adapter, Activity activity, View... views) {
        super(activity, views);
        this.adapter = adapter;
    }

    @Override
    public final boolean handleFullScreen(boolean value) {
        adapter.presenter.setFullScreen(value);
        super.handleFullScreen(value);
        // Reports the change as handled regardless of the base result.
        return true;
    }
}
