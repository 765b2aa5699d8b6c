/*
 * Topic card that lists the topic's articles as reusable rows. bindTopic sets the title and shows
 * either the sticky icon or the label, depending on the item's sticky flag. It then fills one
 * TopicItemView per article inside mLayoutItems, creating rows only when the list is longer than
 * the existing children and hiding any surplus rows. Each row carries its article as a tag, so a
 * single shared click listener can open whichever row was tapped.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixriza.news.R;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.Topic;

import java.util.List;

public class TopicIncludeView extends TopicAbstractView {
    @BindView(R.id.tv_media)
    TextView mTvLabel;
    @BindView(R.id.iv_sticky)
    ImageView mIvSticky;
    @BindView(R.id.layout_items)
    LinearLayout mLayoutItems;

    public TopicIncludeView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_topic_include;
    }

    @Override
    protected final void bindTopic(Topic topic) {
        if (topic == null) {
            return;
        }
        // Reads the contentInfo field that bindContent set just before calling bindTopic. Only a
        // value of exactly 1 counts as sticky; any other value shows the label.
        boolean isSticky = contentInfo.getIsSticky() == 1;
        setTopicTitle(topic.getName());
        if (isSticky) {
            mIvSticky.setVisibility(VISIBLE);
            mTvLabel.setVisibility(GONE);
        } else {
            mIvSticky.setVisibility(GONE);
            mTvLabel.setVisibility(VISIBLE);
        }
        List<ContentInfo> topicArticles = topic.getArticles();
        TopicItemView itemView;
        int size = 0;
        if (topicArticles != null) {
            size = topicArticles.size();
            ContentInfo contentInfo;
            BoardContent boardContent;
            // The local contentInfo declared above shadows the field inside this loop, so the
            // sticky check has to come first.
            for (int i = 0; i < size; i++) {
                contentInfo = topicArticles.get(i);
                boardContent = contentInfo.getArticleInfo();
                // Existing rows are reused by index, and the cast relies on every child being a
                // TopicItemView, since only this method adds children. For example, with 2
                // existing rows and 4 articles, rows 0 and 1 are reused and rows 2 and 3 are
                // created.
                if (i < mLayoutItems.getChildCount()) {
                    itemView = (TopicItemView) mLayoutItems.getChildAt(i);
                    itemView.setVisibility(VISIBLE);
                } else {
                    itemView = new TopicItemView(getContext());
                    // New rows span the container's width and wrap their content height.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mLayoutItems.addView(itemView);
                }
                // The flag must be set before bindArticle, because bindArticle calls
                // setPublishDate, which reads it. Rows in this card never show the publish time.
                itemView.setNeedShowPublishTime(false);
                itemView.bindArticle(boardContent);
                // The tag carries the article for articleClickListener.
                itemView.setTag(boardContent);
                itemView.setOnClickListener(articleClickListener);
            }
        }

        // Surplus rows from an earlier, longer topic are hidden, not removed. For example, 5
        // rows and 3 articles hide rows 3 and 4; a topic without articles hides them all.
        while (size < mLayoutItems.getChildCount()) {
            mLayoutItems.getChildAt(size).setVisibility(GONE);
            size++;
        }
    }

    /**
     * Wraps the tapped row's article in a new ContentInfo with the article's id as the self id and
     * type "article", then opens it with "topic" as the source argument.
     */
    private OnClickListener articleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BoardContent boardContent = (BoardContent) v.getTag();
            ContentInfo info = new ContentInfo();
            info.setContentSelfId(boardContent.getId());
            info.setType("article");
            info.setArticleInfo(boardContent);
            NewsNavigator.getInstance();
            NewsNavigator.openContent(getContext(), info, "topic", true);
        }
    };
}
