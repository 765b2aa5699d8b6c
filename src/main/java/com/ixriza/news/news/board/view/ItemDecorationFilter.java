/*
 * Decides where list dividers are drawn. Header and footer rows get none, and the row just before
 * the footers gets none unless the last child is visible. Rows of certain view types also get
 * none.
 */
package com.ixriza.news.news.board.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class ItemDecorationFilter extends DividerDecoration {
    public ItemDecorationFilter(Context context) {
        super(context);
    }

    @Override
    protected final boolean isDividerVisible(RecyclerView.Adapter adapter, int childIndex, int childCount, boolean lastChildVisible) {
        int headerCount = 0;
        int footerCount = 0;

        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter mAdapter = (BaseRecyclerAdapter) adapter;
            headerCount = mAdapter.getHeaderCount();
            footerCount = mAdapter.getFooterCount();
        }

        // Example: with 10 children and 2 footers, footerIndex is 7. Children 8 and 9 get no
        // divider, and child 7 gets one only when lastChildVisible is true.
        if (headerCount > 0 && childIndex < headerCount) {
            return false;
        }

        if (footerCount > 0) {
            int footerIndex = childCount - footerCount - 1;
            if (childIndex > footerIndex || (childIndex == footerIndex && !lastChildVisible)) {
                return false;
            }
        }
        // childIndex is used directly as the adapter position when view types are read.
        int mNextIndex = (childIndex + 1);
        // no divider on or above view types 99, and none on view types 0 and 100
        return adapter.getItemViewType(childIndex) != 99 && (mNextIndex >= childCount || adapter.getItemViewType(mNextIndex) != 99)
                && adapter.getItemViewType(childIndex) != 0 && adapter.getItemViewType(childIndex) != 100;
    }
}
