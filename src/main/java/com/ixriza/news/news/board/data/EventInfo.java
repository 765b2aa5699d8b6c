/*
 * Holds one event feed item (id, text, image, deeplink action and two timestamps) and moves it
 * through an Android Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. generateShareInfo builds share data
 * from the event text and the image's URL.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.share.ShareData;

/**
 * Event item of a board feed: a text with one image, opened through its action (action "event"
 * with the event's id and url in params).
 */
@SecondTypeAnnotation
public class EventInfo extends BaseContent implements Parcelable {

    private long id;
    private String content;
    private ImageElement image;
    private DeeplinkData action;
    private long featuredTime;
    private long publishTime;

    public EventInfo() {
    }

    /**
     * Reads id, content, image, action, featuredTime and publishTime in the order writeToParcel
     * writes them. A mismatch would shift every later value.
     */
    protected EventInfo(Parcel in) {
        id = in.readLong();
        content = in.readString();
        // The nested Parcelable needs its own class loader so that it can be rebuilt. A null
        // written for image or action reads back as null.
        image = in.readParcelable(ImageElement.class.getClassLoader());
        action = in.readParcelable(DeeplinkData.class.getClassLoader());
        featuredTime = in.readLong();
        publishTime = in.readLong();
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR to rebuild EventInfo instances and
     * arrays.
     */
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An event has no separate title; its text is shown as one.
     */
    @Override
    public String getTitle() {
        return content;
    }

    public ImageElement getImage() {
        return image;
    }

    public void setImage(ImageElement image) {
        this.image = image;
    }

    public DeeplinkData getAction() {
        return action;
    }

    public void setAction(DeeplinkData action) {
        this.action = action;
    }

    @Override
    public long getFeaturedTime() {
        return featuredTime;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public ShareData generateShareInfo() {
        ShareData shareData = new ShareData();
        // The event text goes into link. No topic is set, so topic keeps whatever ShareData starts
        // with.
        shareData.link = getContent();
        if (image != null) {
            // The image URL is set only when an image exists; otherwise imageUrl keeps its
            // default.
            shareData.imageUrl = image.getRightUrl();
        }
        return shareData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the constructor at the same position.
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(action, flags);
        dest.writeLong(featuredTime);
        dest.writeLong(publishTime);
    }
}
