/*
 * Base for topic cards. bindContent stores the item and hands its topic data to the subclass's
 * bindTopic, while this class owns the topic title view, its text and its font size. Subclasses
 * supply the layout and call setTopicTitle from bindTopic. A subclass that overrides bindViews
 * must call super so that the title view gets bound.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.settings.fontsize.FontSizeAdapter;

public abstract class TopicAbstractView extends BaseContentView {
    @BindView(R.id.tv_topic_title)
    TextView mTvTopicTitle;

    public TopicAbstractView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        if (contentInfo == null) {
            return;
        }
        this.contentInfo = contentInfo;
        // getTopicInfo may return null here; each bindTopic implementation returns early in that
        // case.
        bindTopic(this.contentInfo.getTopicInfo());
    }

    protected final void setTopicTitle(String topicTitle) {
        if (mTvTopicTitle != null) {
            mTvTopicTitle.setText(topicTitle);
        }
    }

    protected abstract void bindTopic(Topic topic);

    @Override
    public final void applyTextSize() {
        super.applyTextSize();
        // The title size follows the user's font-size setting each time applyTextSize runs, after
        // the base class has sized its own text.
        FontSize fontSize = SettingsManager.getInstance().settingsStore.fontSize;
        if (mTvTopicTitle != null) {
            mTvTopicTitle.setTextSize(FontSizeAdapter.getTextSize(fontSize));
        }
    }
}
