/*
 * Backs the topic's article list. Every row has the same type and is a full-width TopicItemView
 * bound to the article inside its ContentInfo. updateArticle removes a row when an article event
 * names an article that is already listed.
 */
package com.ixriza.news.news.content.topic;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.card.topic.TopicItemView;

public final class TopicAdapter extends BaseRecyclerAdapter<ContentInfo> {
    @Override
    protected int getItemType(int index) {
        // A single view type, so all rows share one holder kind.
        return 0;
    }

    @Override
    protected BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        TopicItemView view = new TopicItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder<ContentInfo> holder, int position, ContentInfo item) {
        ((TopicItemView) holder.itemView).bindArticle(item.getArticleInfo());
    }

    /**
     * Ignores null and non-article data. It then scans the rows for an article whose id equals the
     * event's contentSelfId and calls removeItem with the event's own ContentInfo when one is
     * found. Example: an event with id 42 against rows holding articles 17 and 42 matches the
     * second row and triggers removal.
     */
    public void updateArticle(ContentInfo data) {
        if (data == null || !data.isArticle()) {
            return;
        }
        long contentSelfId = data.getContentSelfId();
        BoardContent target = null;
        for (ContentInfo info : items) {
            BoardContent articleInfo = info.getArticleInfo();
            if (contentSelfId == articleInfo.getId()) {
                target = articleInfo;
                break;
            }
        }
        if (target != null) {
            removeItem(data);
        }
    }

    public TopicAdapter(Activity activity) {
        super(activity);
    }
}
