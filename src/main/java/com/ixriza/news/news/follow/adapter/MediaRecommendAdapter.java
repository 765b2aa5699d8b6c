/*
 * Builds a mixed grid from one item list: MediaGroup headers, MediaInfo cells, Integer empty
 * filler cells, MediaCategory rows, and a String title for the categories section. getItemType
 * maps each item's class to a view type, createItemViewHolder inflates the matching layout, and
 * bindItemViewHolder dispatches on the item's class again to fill the holder. When attached to a
 * GridLayoutManager, a span lookup gives media and empty cells one span and every other row four.
 * A MediaInfo payload refreshes only a cell's follow state, and "enter all" taps on a group header
 * are forwarded to the public listener.
 */
package com.ixriza.news.news.follow.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.video.helper.FollowView;
import com.ixriza.news.news.follow.data.MediaCategory;
import com.ixriza.news.news.follow.data.MediaGroup;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public final class MediaRecommendAdapter extends BaseRecyclerAdapter {

    /**
     * Callback for the "enter all" link on a group header. It receives the group whose link was
     * tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick(MediaGroup mediaGroup);
    }

    /**
     * May stay null. The click handler checks for null, so taps are then ignored.
     */
    public OnMoreClickListener listener;

    /**
     * Holder for a MediaGroup header: the group name plus the "enter all" link.
     */
    private final class MediasHeaderHolder extends BaseViewHolder<Object> {
        TextView enterAll;
        TextView recommend;

        MediasHeaderHolder(View itemView) {
            super(itemView);
            enterAll = itemView.findViewById(R.id.tv_enter_all);
            recommend = itemView.findViewById(R.id.tv_recommend);
        }
    }

    /**
     * Holder for a single media cell in the grid.
     */
    private final class MediaItemHolder extends BaseViewHolder<Object> {
        MeasureDraweeView icon;
        TextView title;
        FollowView followView;


        MediaItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_media_icon);
            title = itemView.findViewById(R.id.tv_media_item_title);
            followView = (FollowView) itemView.findViewById(R.id.layout_follow);
        }
    }

    /**
     * Holder for a full-width category row.
     */
    private final class CategoryItemHolder extends BaseViewHolder<Object> {
        MeasureDraweeView icon;
        TextView name;

        CategoryItemHolder(View itemView) {
            super(itemView);
            icon = (MeasureDraweeView) itemView.findViewById(R.id.iv_media);
            name = (TextView) itemView.findViewById(R.id.tv_media_name);
        }
    }

    /**
     * Holder for the categories section title.
     */
    private final class CategoriesTitleHolder extends BaseViewHolder<Object> {
        TextView title;

        CategoriesTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_recommend_categories_title);
        }
    }

    public MediaRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<Object> createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // These type numbers must match getItemType. Type 1, and any value not listed, falls
        // through to the categories-title layout.
        if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_medias_item, parent, false);
            viewHolder = new MediasHeaderHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_media_item, parent, false);
            viewHolder = new MediaItemHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_media_empty_item, parent, false);
            // Empty cells need no view references, and bindItemViewHolder has no branch for their Integer
            // items, so nothing is bound.
            viewHolder = new BaseViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_category_item, parent, false);
            viewHolder = new CategoryItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_categories_header_item, parent, false);
            viewHolder = new CategoriesTitleHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // A MediaInfo payload assumes the holder is a media cell and updates only the toggle's
        // look. The stored item is not changed here, so a later full bind shows whatever state
        // that item holds.
        if (payloads != null && !payloads.isEmpty()) {
            if (payloads.get(0) instanceof MediaInfo) {
                MediaItemHolder mediaItemHolder = (MediaItemHolder) holder;
                MediaInfo mediaInfo = (MediaInfo) payloads.get(0);
                mediaItemHolder.followView.setFollowed(mediaInfo.isFollowed());
            }
        } else {
            setupViewHolder(holder);
        }
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, Object item) {
        if (item instanceof MediaGroup) {
            final MediaGroup mediaGroup = (MediaGroup) item;
            final MediasHeaderHolder holder = (MediasHeaderHolder) viewHolder;
            holder.recommend.setText(mediaGroup.getGroupName());
            // The link is hidden entirely (GONE), not just made invisible, when the group has no
            // more items to show.
            holder.enterAll.setVisibility(mediaGroup.getShowMore() ? View.VISIBLE : View.GONE);
            // Re-attached on each bind so that the click reports the group currently bound, not
            // one from an earlier use of this holder.
            holder.enterAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(mediaGroup);
                    }
                }
            });
        } else if (item instanceof MediaInfo) {
            final MediaItemHolder holder = (MediaItemHolder) viewHolder;
            final MediaInfo info = (MediaInfo) item;
            NewsNavigator.setCoverImage(holder.icon, info.getIcon());
            holder.title.setText(info.getName());
            // The tag marks that this holder's toggle was already forced to left-to-right layout.
            // The first bind sets it to 0, so later binds of the same holder skip the call.
            if (holder.followView.getTag() == null) {
                NewsUtils.setLayoutDirection(holder.followView, View.LAYOUT_DIRECTION_LTR);
                holder.followView.setTag(0);
            }
            holder.followView.setFollowed(info.isFollowed());

        } else if (item instanceof MediaCategory) {
            // Category rows show only an icon and a name. This method attaches no click handling
            // to them.
            final MediaCategory category = (MediaCategory) item;
            CategoryItemHolder holder = (CategoryItemHolder) viewHolder;

            NewsNavigator.setCoverImage(holder.icon, category.getIcon());
            holder.name.setText(category.getName());

        } else if (item instanceof String) {
            // A String item is the categories section title. getItemType routes it to type 1
            // because it matches none of the four classes.
            final String title = (String) item;
            CategoriesTitleHolder holder = (CategoriesTitleHolder) viewHolder;
            holder.title.setText(title);
        }
    }

    // view types: 3 group header, 0 media, 4 empty cell, 2 category, 1 categories title
    @Override
    public int getItemType(int position) {
        // Anything that is none of the four classes, including a String title or a null item, maps
        // to 1. A null item then binds nothing because no instanceof branch in bindItemViewHolder matches.
        return getItem(position) instanceof MediaGroup ? 3
                : getItem(position) instanceof MediaInfo ? 0
                : getItem(position) instanceof Integer ? 4
                : getItem(position) instanceof MediaCategory ? 2
                : 1;
    }

    /**
     * The span lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches. A layout manager assigned afterwards gets default span sizes.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // media and empty cells take one span, all other rows the full width
                    switch (getItemViewType(position)) {
                        // If the grid has 4 spans, four media or empty cells share one row, while
                        // a header, category or title fills a whole row.
                        case 0:
                            return 1;
                        case 4:
                            return 1;
                        default:
                            return 4;
                    }
                }
            });
        }
    }

    /**
     * Adds nothing beyond the superclass; the span lookup stays on the layout manager.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }
}
