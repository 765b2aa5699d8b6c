/*
 * Keeps up to 15 items in a linked list, newest first.
 */
package com.ixriza.news.news;

import java.util.LinkedList;

/**
 * Holds recent history
 */
public final class RecentHistory<T> {

    private static final int MAX_HISTORY_SIZE = 15;

    public LinkedList<T> items;

    public RecentHistory() {
        this.items = new LinkedList<>();
    }

    public final void addRecent(T newItem) {
        T lastDetail = this.items.peekFirst();
        // Only an item equal to the current newest is skipped; older duplicates are kept, and at
        // 15 items the oldest is dropped before the new one goes in front.
        if(lastDetail == null || !lastDetail.equals(newItem)) {
            if(this.items.size() >= MAX_HISTORY_SIZE) {
                this.items.pollLast();
            }
            this.items.offerFirst(newItem);
        }
    }

}
