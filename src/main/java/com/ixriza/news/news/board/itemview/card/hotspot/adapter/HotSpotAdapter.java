/*
 * Shows a list of hot-spot articles in a RecyclerView, one row layout per item.
 * createItemViewHolder inflates the row and binds its views through ButterKnife.
 * bindItemViewHolder then fills the row from a ContentInfo: a play icon if the article is a video,
 * the first image, and the title. When the item is not a usable article, the row is reset to a
 * blank state by the same helper, so recycled rows never keep old content.
 */
package com.ixriza.news.news.board.itemview.card.hotspot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public final class HotSpotAdapter extends BaseRecyclerAdapter {

    public HotSpotAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getItemType(int position) {
        // Each position reports type 0, so createItemViewHolder builds the same holder kind for
        // every row and ignores viewType.
        return 0;
    }

    @Override
    public final BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are built against it.
        View item = LayoutInflater.from(context).inflate(R.layout.board_hotnews_normal_item_view, parent, false);
        return new HotSpotNormalItemViewHolder(item);
    }

    @Override
    public final void bindItemViewHolder(BaseViewHolder holder, int position, Object object) {
        ContentInfo item = (ContentInfo) object;
        // Rows that are not articles, or have no article info, are cleared, so a recycled
        // holder does not keep what it showed before.
        if (item == null || !item.isArticle()) {
            clearViews((HotSpotNormalItemViewHolder) holder);
            return;
        }
        BoardContent content = item.getArticleInfo();
        if (content == null) {
            clearViews((HotSpotNormalItemViewHolder) holder);
            return;
        }

        HotSpotNormalItemViewHolder viewHolder = (HotSpotNormalItemViewHolder) holder;
        // The play icon uses GONE rather than INVISIBLE, so on non-video rows it takes up no
        // space.
        if (content.isVideo()) {
            viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivVideoPlay.setVisibility(View.GONE);
        }

        List<ImageElement> images = content.getImages();
        // Only the first image is shown. With no images, the picture is reset to the placeholder.
        if (images != null && !images.isEmpty()) {
            // For example, with three images only the URL from the element at index 0 is loaded,
            // and the other two are ignored.
            String url = images.get(0).getRightUrl();
            viewHolder.ivHotnewsPic.setImageUrl(url);
        } else {
            viewHolder.ivHotnewsPic.setImageUrl("");
        }
        viewHolder.tvHotnewsTitle.setText(content.getTitle());
    }

    /**
     * Puts a row into the same state as an article with no video, no images and an empty title, so
     * every path out of binding leaves all three views set.
     */
    private void clearViews(HotSpotNormalItemViewHolder viewHolder) {
        viewHolder.ivVideoPlay.setVisibility(View.GONE);
        viewHolder.ivHotnewsPic.setImageUrl("");
        viewHolder.tvHotnewsTitle.setText("");
    }

    class HotSpotNormalItemViewHolder extends BaseViewHolder<ContentInfo> {

        @BindView(R.id.iv_hotnews_pic)
        CoverView ivHotnewsPic;
        @BindView(R.id.tv_hotnews_title)
        UIModeTextView tvHotnewsTitle;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;

        HotSpotNormalItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
