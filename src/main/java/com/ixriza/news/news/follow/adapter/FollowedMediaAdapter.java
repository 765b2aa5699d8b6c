/*
 * Displays a flat list of MediaInfo rows, each showing a name, an icon and a follow toggle.
 * createItemViewHolder inflates the row layout and keeps its three views in a FollowedMediaHolder,
 * and bindItemViewHolder fills them from the item. A tap on the toggle goes to
 * MediaFollowManager.toggleFollow, which is passed the source string "followGuidePage". The toggle
 * only acts when the adapter's context is a LifecycleProvider.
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
import com.ixriza.news.news.content.video.helper.FollowView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

public final class FollowedMediaAdapter extends BaseRecyclerAdapter {

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them instead
     * of searching the view tree again.
     */
    final class FollowedMediaHolder extends BaseViewHolder<MediaInfo> {
        TextView name;
        MeasureDraweeView icon;
        FollowView followView;

        FollowedMediaHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_media_name);
            icon = itemView.findViewById(R.id.iv_media);
            followView = itemView.findViewById(R.id.follow_view_media);
        }
    }

    public FollowedMediaAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<MediaInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.media_followed_list_item, parent, false);
        return new FollowedMediaHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, int position, Object item) {
        // The casts run before the null check. A null item casts without error and returns with
        // the views untouched, so a recycled row keeps showing the item it was last bound to.
        final MediaInfo info = (MediaInfo) item;
        final FollowedMediaHolder holder = (FollowedMediaHolder) viewHolder;

        if (info == null) {
            return;
        } else {
            // The name and icon are null-checked, but followView is used without a check, so the
            // layout must contain follow_view_media.
            if (holder.name != null) {
                holder.name.setText(info.getName());
            }

            if (holder.icon != null) {
                NewsNavigator.setCoverImage(holder.icon, info.getIcon());
            }

            holder.followView.setFollowed(info.isFollowed());
            // The listener is replaced on every bind so that a recycled holder toggles the info
            // now bound to it, not one captured on an earlier bind.
            holder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not a LifecycleProvider, the click is silently ignored.
                    if (context instanceof LifecycleProvider) {
                        MediaFollowManager.toggleFollow(holder.followView, info, (LifecycleProvider) context, "followGuidePage");
                    }
                }
            });
        }
    }

    /**
     * Every row has view type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }
}
