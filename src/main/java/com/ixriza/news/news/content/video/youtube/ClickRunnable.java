/*
 * Taps a row's video area programmatically, letting a delayed post start that row's video through
 * its usual click handling.
 */
package com.ixriza.news.news.content.video.youtube;

import com.ixriza.news.R;

final class ClickRunnable implements Runnable {
    final YoutubeVideoAdapter.VideoViewHolder holder;

    ClickRunnable(YoutubeVideoAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.getView(R.id.l_video_fragment)
              .performClick();
    }
}
