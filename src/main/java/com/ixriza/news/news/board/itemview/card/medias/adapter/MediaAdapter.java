/*
 * Shows a RecyclerView list of media sources, each row with an icon, a name and a follow toggle. A
 * bind with no payload goes through setupViewHolder, and for each non-null item bindItemViewHolder
 * fills the row and attaches fresh click listeners. A bind whose first payload is a MediaInfo
 * changes only the follow state. It patches the adapter's own item, and when contentId has been
 * set it also rewrites the matching follow flags inside the stored ContentInfo row with that id.
 * The public contentId field is the state callers set so that these updates are saved.
 */
package com.ixriza.news.news.board.itemview.card.medias.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.R;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ContentInfoDao;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.content.video.helper.UIModeFollowView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public final class MediaAdapter extends BaseRecyclerAdapter<MediaInfo> {
    /**
     * Id of the ContentInfo row whose embedded media list mirrors these items; the default -1
     * makes the payload path skip the database write entirely.
     */
    public long contentId = -1;

    public MediaAdapter(Context context) {
        super(context);
    }

    @Override
    public final BaseRecyclerAdapter.BaseViewHolder<MediaInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.board_medias_media_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public final void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, final MediaInfo info) {
        // A null item leaves the recycled row showing whatever it displayed last.
        if (info != null) {
            final MediaViewHolder viewHolder = (MediaViewHolder) holder;
            viewHolder.iconView.setImageUrl(info.getIcon());
            viewHolder.titleView.setText(info.getName());
            // Listeners are created again on every bind so they capture the current item, not the
            // one this recycled holder showed before.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsNavigator.getInstance().openMediaDetail(context, info, "");
                }
            });
            viewHolder.followView.setFollowed(info.isFollowed());
            viewHolder.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleFollow needs a LifecycleProvider, so a tap on the follow view does
                    // nothing when the adapter's context is not one.
                    if (context instanceof LifecycleProvider<?>) {
                        MediaFollowManager.toggleFollow(viewHolder.followView, info, (LifecycleProvider<?>) context, null);
                    }
                }
            });
        }
    }

    @Override
    public final int getItemType(int position) {
        // All rows use one view type.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        if(payloads != null && !payloads.isEmpty()) {
            // Only the first payload is examined; if it is not a MediaInfo, the bind returns
            // without updating anything, not even a full rebind.
            if (!(payloads.get(0) instanceof MediaInfo)) {
                return;
            }
            if (items != null) {
                MediaViewHolder viewHolder = (MediaViewHolder) baseHolder;
                MediaInfo params = (MediaInfo) payloads.get(0);
                // Header rows come before the items, so the adapter position is shifted by
                // getHeaderCount(); with one header, position 3 reads items index 2.
                MediaInfo oldMediaFollow = items.get(position - getHeaderCount());
                oldMediaFollow.setIsFollowed(params.getIsFollowed());

                if (contentId != -1) {
                    try {
                        ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
                        QueryBuilder<ContentInfo> qb = contentInfoDao.queryBuilder();
                        WhereCondition where = ContentInfoDao.Properties.Id.eq(contentId);
                        // The empty array fills the varargs slot for extra conditions, leaving the
                        // id match as the only filter.
                        qb.where(where, new WhereCondition[0]);
                        // unique() returns null when no row has this id, and that case skips the
                        // write.
                        ContentInfo contentInfo = qb.unique();
                        if (contentInfo != null && contentInfo.getMediasInfo() != null) {
                            List<MediaInfo> mediaInfoList = contentInfo.getMediasInfo().getList();
                            for (MediaInfo info : mediaInfoList) {
                                // Every entry with the same media id gets the new flag, so
                                // duplicates in the stored list stay consistent.
                                if(info.getMediaId() == oldMediaFollow.getMediaId()) {
                                    info.setIsFollowed(oldMediaFollow.getIsFollowed());
                                }
                            }
                            // The record is refreshed with updateContentStr after the list is
                            // edited and before update writes the row back.
                            contentInfo.updateContentStr();
                            contentInfoDao.update(contentInfo);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                viewHolder.followView.setFollowed(params.isFollowed());
            }
        } else {
            // With no payload the whole row is rebound.
            setupViewHolder(baseHolder);
        }
    }

    final class MediaViewHolder extends BaseRecyclerAdapter.BaseViewHolder<MediaInfo> {
        MediaIconView iconView;
        TextView titleView;

        final UIModeFollowView followView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            iconView = (MediaIconView) itemView.findViewById(R.id.iv_media_icon);

            titleView = (TextView) itemView.findViewById(R.id.tv_media_item_title);

            followView = (UIModeFollowView) itemView.findViewById(R.id.layout_follow);
        }
    }

}
