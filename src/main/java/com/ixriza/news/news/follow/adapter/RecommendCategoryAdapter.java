/*
 * Displays a flat list of MediaCategory rows, each with a cover icon and a name.
 * createItemViewHolder inflates the category item layout into a CategoryHolder, and
 * bindItemViewHolder fills the holder from the item. No click handling is attached in this
 * adapter.
 */
package com.ixriza.news.news.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.follow.data.MediaCategory;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class RecommendCategoryAdapter extends BaseRecyclerAdapter {

    public RecommendCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<MediaCategory> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_category_item, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, Object item) {
        // A null item returns early, so a recycled row keeps the category it showed before.
        final MediaCategory category = (MediaCategory) item;
        if (category == null) return;

        CategoryHolder holder = (CategoryHolder) viewHolder;
        NewsNavigator.setCoverImage(holder.icon, category.getIcon());
        holder.name.setText(category.getName());
    }

    /**
     * All rows share view type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Keeps the icon and name views found once per inflated row.
     */
    private final class CategoryHolder extends BaseViewHolder<MediaCategory> {
        MeasureDraweeView icon;
        TextView name;

        public CategoryHolder(View view) {
            super(view);
            icon = (MeasureDraweeView) view.findViewById(R.id.iv_media);
            name = (TextView) view.findViewById(R.id.tv_media_name);
        }
    }
}
