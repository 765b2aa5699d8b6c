/*
 * Holds an event's id, title, image and favourite flag, as filled from the event/getInfo response.
 */
package com.ixriza.news.news.content.event;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.html.ImageElement;

@SecondTypeAnnotation
public class EventInfo {

    private long eventId;
    private String title;
    private ImageElement imageInfo;
    /**
     * Stored as an int: 1 means favourited, and any other value, including the default 0, reads as
     * false.
     */
    private int isFavorited;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageElement getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageElement imageInfo) {
        this.imageInfo = imageInfo;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public boolean isFavorited() {
        return isFavorited == 1;
    }

    public void setFavorited(boolean isFavorited) {
        // Writes 1 for true and 0 for false, so a value round-trips through isFavorited.
        this.isFavorited = isFavorited ? 1 : 0;
    }
}
