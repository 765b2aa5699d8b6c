/*
 * Receives both adapter positions when a dragged item moves onto another.
 */
package com.ixriza.news.news.board.manage.swipe;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
