/*
 * Adapter for the hot-spot article list. Every row uses one layout and, for article items, shows
 * the title, publish time, media name, first image and a video marker. bindRecyclerView attaches a
 * ContentReporter that carries the page's BoardConfig, so statsParams must be set before it is
 * called.
 */
package com.ixriza.news.news.content.hotspot;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.BaseBoardAdapter;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.report2.BoardConfig;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 热点新闻详情页的适配器
 * 该页面热点详情页，Item只展示简略展示，用户可以点击进入文章详情页面
 */
public final class HotSpotDetailAdapter extends BaseBoardAdapter {

    /**
     * Report config set by the activity; read only when bindRecyclerView runs.
     */
    BoardConfig statsParams;

    HotSpotDetailAdapter(Context context) {
        super(context);
    }

    /**
     * The reporter is created only when both the view and statsParams are present; otherwise
     * interactionListener is left as it was.
     */
    public final void bindRecyclerView(BaseRecyclerView recyclerView) {
        this.attachedRecyclerView = recyclerView;
        // 绑定上报辅助类
        if (this.attachedRecyclerView != null && statsParams != null) {
            interactionListener = new ContentReporter(context, this.attachedRecyclerView);
            interactionListener.boardConfig = statsParams;
        }
    }

    @Override
    protected final BaseRecyclerAdapter.BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.content_hotspot_detail_item, parent, false);
        return new HotSpotDetailViewHolder(view);
    }

    @Override
    protected final int getItemType(int position) {
        // A single view type, so every row is created by createItemViewHolder with the same
        // layout.
        return 0;
    }

    @Override
    protected final void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder baseHolder, int position, Object itemData) {
        ContentInfo contentInfo = (ContentInfo) itemData;
        // Null and non-article items are left unbound.
        if (contentInfo == null || !contentInfo.isArticle()) {
            return;
        }
        BoardContent info = contentInfo.getArticleInfo();
        if (info != null) {
            HotSpotDetailViewHolder holder = (HotSpotDetailViewHolder) baseHolder;
            // 视频播放图标
            if (info.isVideo()) {
                holder.ivVideoPlay.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideoPlay.setVisibility(View.GONE);
            }

            //文章标题
            holder.tvTitle.setText(info.getTitle());
            //文章发布时间
            holder.tvTime.setText(NewsUtils.formatDateTime(info.getPublishTime() * 1000L));

            //媒体名称
            MediaInfo mediaInfo = info.getMedia();
            // The media name is set only when it is non-empty. Otherwise the view's text is
            // cleared.
            if(mediaInfo != null && !StringUtils.isEmpty(mediaInfo.getName()) ){
                holder.tvMediaName.setText(info.getMedia().getName());
            } else {
                holder.tvMediaName.setText("");
            }

            //右侧展示的图片
            List<ImageElement> imgList = info.getImages();
            // Only the first image's right-side URL is shown. A null URL becomes an empty string,
            // and an empty list also passes an empty Uri, so each bound article hands the view a
            // Uri.
            if (imgList != null && !imgList.isEmpty()) {
                String rightUrl = imgList.get(0).getRightUrl();
                if (rightUrl == null) {
                    rightUrl = "";
                }
                Uri uri = Uri.parse(rightUrl);
                holder.ivPic.setImageURIMeasure(uri);
                if(SettingsManager.getInstance().isNightMode()){
                    holder.ivPic.setMaskColor(R.color.common_picture_mask);
                }
            } else {
                holder.ivPic.setImageURIMeasure(Uri.parse(""));
            }
        }
    }

    /**
     * Row holder whose view fields are filled by ButterKnife.bind in the constructor, from the row
     * layout.
     */
    class HotSpotDetailViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ContentInfo> {

        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.iv_pic) MeasureDraweeView ivPic;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_media_name) TextView tvMediaName;
        @BindView(R.id.iv_video_play) ImageView ivVideoPlay;

        private HotSpotDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
