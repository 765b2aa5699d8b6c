/*
 * RecyclerView adapter for reading history. It uses one view type and creates a full-width
 * HistoryReadItemView for each row. Binding hands the ContentInfo item straight to the view's
 * bindContent.
 */
package com.ixriza.news.settings.history;

import android.content.Context;
import android.view.ViewGroup;

import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class HistoryReadingAdapter extends BaseRecyclerAdapter {

    public HistoryReadingAdapter(Context context) {
        super(context);
    }

    @Override
    protected final BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        HistoryReadItemView histListItemView = new HistoryReadItemView(context);
        // Title colour refresh is turned off for history rows.
        histListItemView.setNeedFreshTitleColor(false);
        // The row fills the list width, and its height follows its content.
        histListItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<>(histListItemView);
    }

    @Override
    protected final void bindItemViewHolder(BaseViewHolder holder, int position, Object item) {
        ContentInfo reading = (ContentInfo) item;
        HistoryReadItemView historyReadItemView = (HistoryReadItemView) holder.itemView;
        historyReadItemView.bindContent(reading);
    }

    @Override
    protected final int getItemType(int position) {
        // Every row uses type 0, so all holders are interchangeable when recycled.
        return 0;
    }
}
