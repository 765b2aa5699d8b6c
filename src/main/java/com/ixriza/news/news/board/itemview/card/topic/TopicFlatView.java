/*
 * Topic card that shows the topic name over a single cover image, inside a content area whose
 * ratio is set from 750 and 380. bindViews runs the base binding first, so the title view exists,
 * and then sets that ratio. bindTopic sets the title and the cover. hideDivider lets a caller hide
 * the inherited moreView and replace the card's padding.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.content.Context;

import butterknife.BindView;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;

public class TopicFlatView extends TopicAbstractView {
    @BindView(R.id.layout_content)
    AutoFitRatioLayout mLayoutContent;
    @BindView(R.id.cover_view)
    CoverView mCoverView;

    public TopicFlatView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_topic_flat;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        // Called after super.bindViews(), which runs ButterKnife.bind; before that call
        // mLayoutContent is still null.
        mLayoutContent.setRatio(750, 380);
    }

    @Override
    public final void bindTopic(Topic topic) {
        if (topic == null) {
            return;
        }
        // The topic name goes through setTopicTitle, which tolerates an unbound title view.
        setTopicTitle(topic.getName());
        ImageElement imageElement = topic.getImage();
        // Without an image, the cover is reset to its placeholder.
        if(imageElement != null) {
            mCoverView.setImageUrl(imageElement.getRightUrl());
        } else {
            mCoverView.setImageUrl("");
        }
    }

    public final void hideDivider() {
        if (moreView != null) {
            moreView.setVisibility(GONE);
        }
        // Replaces all four paddings: left, top and right become 0, and the bottom becomes 7dp
        // converted to pixels for the current screen density.
        setPadding(0, 0, 0, DeviceUtils.dp2px(getContext(), 7.0F));
    }
}
