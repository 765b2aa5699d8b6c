/*
 * Fills a row from an EventInfo: comments hidden, the title with its read state, and the event
 * label. The media source is hidden through setMedia(null), and a single image goes through
 * setImage instead of an image list.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.EventInfo;
import com.ixriza.news.news.board.itemview.content.ContentItemView;

public final class EventBinder extends BaseBinder<EventInfo> {

    private static EventBinder INSTANCE = new EventBinder();

    @Override
    protected void bindContent(EventInfo content) {
        final ContentItemView view = this.view;
        view.setComment(false);
        view.setTitle(this.content.getHasRead(), content.getTitle());
        view.setBreaking(
                R.string.news_event_type_info,
                R.attr.uitheme_content_label_event_bg);
        view.setMedia(null);
        view.setImage(content.getImage());
    }

    public static EventBinder getInstance() {
        return INSTANCE;
    }

}
