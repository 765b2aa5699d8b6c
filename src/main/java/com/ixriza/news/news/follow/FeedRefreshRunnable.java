/*
 * Carries out one feed refresh for MediaFollowedFeedFragment, posted to the fragment's handler by
 * preload. With autoRefresh set, it refreshes the feed at once. Otherwise it asks BoardManager
 * whether board 778899L is stale. If it is, it starts a FollowUpdateLoader, stored in the
 * fragment's request field, whose callback refreshes the feed only when the result reports an
 * update.
 */
package com.ixriza.news.news.follow;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.follow.data.MediaUpdateResult;

final class FeedRefreshRunnable implements Runnable {
    final MediaFollowedFeedFragment fragment;
    /**
     * True refreshes unconditionally; false goes through the staleness check and the update
     * loader.
     */
    final boolean autoRefresh;


    FeedRefreshRunnable(MediaFollowedFeedFragment fragment, boolean autoRefresh) {
        this.fragment = fragment;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void run() {
        if (autoRefresh) {
            fragment.refreshFeed("autoRefresh", true);
        } else {
            // When the board is not stale, nothing runs and request keeps its previous value.
            if (BoardManager.getInstance().isRefreshStale(778899L)) {
                fragment.request = new FollowUpdateLoader(new Consumer<MediaUpdateResult>() {
                    @Override
                    public void accept(Supplier2<MediaUpdateResult> result) {
                        // A null result, a null payload or a payload whose update flag is false
                        // leaves the feed as it is.
                        if (result != null && result.get() != null) {
                            if (result.get().getUpdate()) {
                                // refresh feed list
                                fragment.refreshFeed("autoRefresh", true);
                            }
                        }
                    }
                });

                // If the board is not found, the loader starts without a feature time and no local
                // refresh time is stamped.
                BoardChannel channel = BoardManager.getInstance().findBoard(778899L);
                if (channel != null) {
                    ((FollowUpdateLoader) fragment.request).featuredTime = channel.getFeatureTime();
                    // The local refresh time is stamped when the request starts, not when its
                    // result arrives.
                    channel.setLocalLastRefreshTime(System.currentTimeMillis());
                }
                fragment.request.start();
            }
        }
    }
}
