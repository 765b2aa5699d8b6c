/*
 * Told when its holder is picked up for a drag and when it is released.
 */
package com.ixriza.news.news.board.manage.swipe;

public interface SelectionStateListener {
    void onItemSelected();

    void onItemCleared();
}
