/*
 * Carries fresh details about one content item, gathered from a news page, a content base, a topic
 * holder or an event, so HistoryReadInfo.updateInfo can fill gaps in a stored history entry. Each
 * constructor sets only the fields its input offers and leaves the rest null or 0. Null input sets
 * nothing, leaving contentId at 0 and type null, which HistoryReadManager.updateRecord rejects.
 * The fields are package-private and read directly by HistoryReadInfo.
 */
package com.ixriza.news.settings.history.data;

import com.ixriza.news.news.board.data.TopicHolder;
import com.ixriza.news.news.content.event.EventInfo;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public final class HistoryReadSource {

    /**
     * Matched against the stored contentSelfId.
     */
    long contentId;
    String title;
    ImageElement image; //for topic and event
    MediaInfo media; // for theme and breaking and article
    List<ImageElement> imageList; // for theme and breaking and article
    long publishTime; // for breaking and article
    /**
     * Matched against the stored type. The topic and event constructors fix it; the other two take
     * it from the caller.
     */
    String type;


    public HistoryReadSource(NewsContent content, String origin) {
        if (content != null) {
            this.contentId = content.getContentId();
            this.title = content.getTitle();
            // Only a non-empty list is kept, so an empty list stays null. The first element of the
            // kept list also becomes the single image.
            if (content.getImageList() != null && content.getImageList().size() > 0) {
                imageList = content.getImageList();
            }

            if (imageList != null && imageList.size() > 0) {
                this.image = imageList.get(0);
            }
            this.publishTime = content.getPublishTime();
            this.type = origin;
        }
    }

    /**
     * Supplies only id, media and type, so it can fill only media gaps.
     */
    public HistoryReadSource(ContentBase contentBase, String type) {
        if (contentBase != null) {
            this.contentId = contentBase.getId();
            this.media = contentBase.getMedia();
            this.type = type;
        }
    }

    public HistoryReadSource(TopicHolder holder) {
        if (holder != null && holder.getTopic() != null) {
            this.contentId = holder.getTopic().getId();
            this.title = holder.getTopic().getName();
            this.image = holder.getTopic().getImage();
            this.publishTime = holder.getTopic().getPublishTime();
            this.type = "topic";
        }
    }

    public HistoryReadSource(EventInfo eventInfo) {
        if (eventInfo != null) {
            this.contentId = eventInfo.getEventId();
            this.title = eventInfo.getTitle();
            this.image = eventInfo.getImageInfo();
            this.type = "event";
        }
    }

}
