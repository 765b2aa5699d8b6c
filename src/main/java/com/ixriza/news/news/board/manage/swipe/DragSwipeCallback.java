/*
 * Configures RecyclerView item touch handling so items can be dragged to reorder but never swiped.
 * The allowed drag directions depend on the layout manager. A move is accepted only between
 * holders of the same view type, and each accepted move is passed to the adapter through
 * OnItemMoveListener. Holders that implement SelectionStateListener are told when a drag starts
 * and when their view is cleared.
 */
package com.ixriza.news.news.board.manage.swipe;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class DragSwipeCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    /**
     * Drag never starts from a long press, so it begins only when ItemTouchHelper.startDrag is
     * called for a holder.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Worked value for a grid: 15 << 16 | 0 << 8 | 15 = 983055. For a list it is 3 << 16 | 3 =
     * 196611.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;

        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            // up, down, left and right
            dragFlags = 15;
        } else {
            // up and down
            dragFlags = 3;
        }
        final int swipeFlags = 0;
        // drag state flags, swipe state flags and idle state flags
        return dragFlags << 16 | swipeFlags << 8 | (dragFlags | swipeFlags);
    }

    /**
     * Refusing a target of another view type keeps items from being dropped among different kinds
     * of rows. When the types match, true is returned even if the adapter does not implement
     * OnItemMoveListener.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcVH, RecyclerView.ViewHolder targetVH) {

        if (srcVH.getItemViewType() != targetVH.getItemViewType()) {
            return false;
        }

        // move item in the adapter from the source position to the target position
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            OnItemMoveListener moveListener = (OnItemMoveListener) recyclerView.getAdapter();
            moveListener.onItemMove(srcVH.getAdapterPosition(), targetVH.getAdapterPosition());
        }
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * instanceof is false for a null holder, so the listener check also covers calls that pass no
     * holder.
     */
    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
        // any state other than idle
        if (actionState != 0) {
            if (vh instanceof SelectionStateListener) {
                SelectionStateListener listener = (SelectionStateListener) vh;
                listener.onItemSelected();
            }
        }
        super.onSelectedChanged(vh, actionState);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SelectionStateListener) {
            SelectionStateListener listener = (SelectionStateListener) viewHolder;
            listener.onItemCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }


}
