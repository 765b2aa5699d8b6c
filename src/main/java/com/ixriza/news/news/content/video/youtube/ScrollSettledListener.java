/*
 * After item animations finish, it waits 240 ms, enables autoplay and, unless a scroll is under
 * way, pushes a synthetic one-pixel downward scroll so the scroll listener can choose a row.
 */
package com.ixriza.news.news.content.video.youtube;

import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;

final class ScrollSettledListener implements NoChangeItemAnimator.AnimationDoneListener {
    final YoutubeVideoAdapter adapter;

    ScrollSettledListener(YoutubeVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAnimationFinished() {
        adapter.attachedRecyclerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                adapter.autoPlayReady = true;
                if (!adapter.isDragging) {
                    // onScrolled does nothing while isDragging is false, hence the brief toggle.
                    adapter.isDragging = true;
                    adapter.scrollListener.onScrolled(adapter.attachedRecyclerView, 0, 1);
                    adapter.isDragging = false;
                }
            }
        }, 240L);
    }
}
