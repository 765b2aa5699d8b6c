/*
 * RecyclerView that creates and owns a ShareItemAdapter and a non-scrolling four-column
 * ScrollGridLayoutManager, and forwards span count, click listener, label options and items to
 * them. It lays out right to left and never shows an overscroll effect.
 */
package com.ixriza.news.news.content.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.share.ShareItem;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 分享界面列表
 */

public class ShareRecyclerView extends BaseRecyclerView {

    private ShareItemAdapter adapter;

    private ScrollGridLayoutManager layoutManager;

    public ShareRecyclerView(Context context) {
        this(context, null);
    }

    public ShareRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Right-to-left layout places the first share item in the rightmost column.
        NewsUtils.setLayoutDirection(this, View.LAYOUT_DIRECTION_RTL);
        layoutManager = new ScrollGridLayoutManager(getContext(), 4);
        // Scrolling is switched off, so the grid does not scroll vertically.
        layoutManager.scrollEnabled = false;
        setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(getContext());
        setAdapter(adapter);
    }


    public void setSpanCount(int count) {
        if (layoutManager != null) {
            layoutManager.setSpanCount(count);
        }
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.ItemClickListener<ShareItem> listener) {
        if (adapter != null) {
            adapter.itemClickListener = listener;
        }
    }

    public void setShowName(boolean show) {
        if (adapter != null) {
            adapter.showName = show;
        }
    }

    public void setTextAttr(int textAttr) {
        if (adapter != null) {
            adapter.textAttr = textAttr;
            // Setting a text attribute also turns labels back on, so call setShowName(false) after
            // this to keep them hidden.
            adapter.showName = true;
        }
    }

    public void setDatas(List<ShareItem> datas) {
        if (adapter != null) {
            // Replaces the adapter's items with the given list.
            adapter.setItems(datas);
        }
    }
}
