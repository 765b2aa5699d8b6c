/*
 * Displays MediaInfo rows with an icon, name, intro, follower count and follow toggle. The
 * isFollowPage flag, fixed in the constructor, switches two behaviours: a row tap opens the media
 * detail screen only when the flag is false, and when it is true the followed state is seeded from
 * MediaFollowManager's cache. onBindViewHolder takes a MediaInfo payload as a partial update that
 * changes only the follow state, and does a full setupViewHolder otherwise. Toggle clicks go to
 * MediaFollowManager.toggleFollow with a null source.
 */
package com.ixriza.news.news.follow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public final class MediaDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed for the adapter's lifetime. It is read both in the row click listener and when seeding
     * follow state.
     */
    boolean isFollowPage;
    /**
     * Caches the five row views found at construction. The casts fail if the layout's views are of
     * other types.
     */
    final class MediaDetailHolder extends BaseViewHolder<MediaInfo>{
        MeasureDraweeView icon;
        TextView name;
        TextView intro;
        TextView followCount;
        FollowView followView;
        public MediaDetailHolder(View view) {
            super(view);
            icon = (MeasureDraweeView) view.findViewById(R.id.iv_media);
            name = (TextView) view.findViewById(R.id.tv_media_name);
            intro = (TextView) view.findViewById(R.id.tv_media_intro);
            followCount = (TextView) view.findViewById(R.id.tv_media_follow_count);
            followView = (FollowView) view.findViewById(R.id.follow_view_media);
        }

    }

    public MediaDetailAdapter(Context context, boolean isFollowPage) {
        super(context);
        this.isFollowPage = isFollowPage;
    }

    @Override
    public BaseViewHolder<MediaInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.media_recommend_category_detail_item, parent, false);
        return new MediaDetailHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder viewHolder, final int position, Object item) {
        final MediaInfo info = (MediaInfo) item;
        // A null item returns before any view is touched, leaving the recycled row's previous
        // content.
        if (info == null) return;

        final MediaDetailHolder holder = (MediaDetailHolder) viewHolder;
        NewsNavigator.setCoverImage(holder.icon, info.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the follow page the row still gets a listener, but the listener does nothing.
                if(!isFollowPage)
                    NewsNavigator.getInstance().openMediaDetail(context, info, "");
            }
        });
        holder.name.setText(info.getName());
        holder.intro.setText(info.getIntro());
        CharSequence tag = context.getText(R.string.news_media_group_list_follow_count);
        // The count is put directly in front of the localized suffix, with no separator added
        // here. For example, a count of 120 with suffix S shows "120" followed by S.
        holder.followCount.setText(info.getFollowedCount() + tag.toString());
        if(isFollowPage) {
            // The tag holds the item this FollowView was last seeded for from the cache, so
            // later binds of that same item use the state stored in info.
            if (holder.followView.getTag() != info){
                // A non-null cache entry for this mediaId means followed (1), and a missing entry
                // means not followed (0). This overwrites whatever isFollowed value the item
                // arrived with.
                if(MediaFollowManager.getCachedMedia().get(info.getMediaId())!=null){
                    info.setIsFollowed(1);
                }else{
                    info.setIsFollowed(0);
                }
                holder.followView.setTag(info);
            }
        }
        // Off the follow page, this uses the item's own value unchanged.
        holder.followView.setFollowed(info.isFollowed());
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof LifecycleProvider){
                    // The source argument is null here, unlike the string passed by the
                    // followed-media adapter.
                    MediaFollowManager.toggleFollow(holder.followView,info,(LifecycleProvider)context,null);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if(payloads!=null && !payloads.isEmpty()){
            // Only the first payload is examined. Without loaded items, the payload is ignored and
            // nothing is rebound.
            if(payloads.get(0) instanceof MediaInfo && this.items!=null){
                MediaDetailHolder mediaDetailHolder = (MediaDetailHolder) holder;
                MediaInfo mediaInfo = (MediaInfo) payloads.get(0);
                // The RecyclerView position includes header rows, so the header count is
                // subtracted to index the data list. For example, with one header, position 3
                // reads item 2.
                int adapterPosition = position - getHeaderCount();
                MediaInfo info = (MediaInfo) getItem(adapterPosition);//position without header rows
                if(info!=null){
                    // The state is copied into the stored item so that a later full rebind shows
                    // it. On the follow page, that rebind sees the tag already equal to info and
                    // skips the cache re-seed, keeping this value.
                    info.setIsFollowed(mediaInfo.getIsFollowed());
                    mediaDetailHolder.followView.setFollowed(mediaInfo.isFollowed());
                }
            }
        }else{
            // Without a payload, the whole row is set up again.
            setupViewHolder(holder);
        }
    }

    /**
     * All rows share view type 0.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

}
