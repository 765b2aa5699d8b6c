/*
 * Event card: bindContent stores the ContentInfo, shows the event's content text as the title, and
 * shows the event image as the cover.
 */
package com.ixriza.news.news.board.itemview.card.event;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.EventInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;

public class EventView extends BaseContentView {
    @BindView(R.id.cover_view)
    CoverView mCoverView;

    public EventView(Context context) {
        super(context, null);
    }


    @Override
    protected final void bindViews() {
        // Binding comes first, because setRatioSize needs mCoverView to be assigned.
        ButterKnife.bind(this);
        mCoverView.setRatioSize(750);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // A null ContentInfo is ignored, and the earlier binding stays on screen.
        if (contentInfo != null) {
            this.contentInfo = contentInfo;
            EventInfo eventInfo = this.contentInfo.getEventInfo();
            setTitle(contentInfo.getHasRead(), eventInfo.getContent());
            ImageElement image = eventInfo.getImage();
            // A missing event image passes "" rather than null to the cover.
            mCoverView.setImageUrl(image != null ? image.getRightUrl() : "");
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_event;
    }
}
