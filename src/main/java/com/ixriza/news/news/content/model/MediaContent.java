/*
 * A NewsContent that adds a media descriptor and a source URL, parcelled after every NewsContent
 * field. Subclasses append their own fields after these.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.follow.data.MediaInfo;

@SecondTypeAnnotation
public class MediaContent extends NewsContent {

    private MediaInfo   media;
    private String      sourceUrl;

    protected MediaContent(Parcel in) {
        super(in);
        // Reads media with this class's class loader, then sourceUrl. This matches the
        // writeParcelable-then-writeString order in writeToParcel.
        media = in.readParcelable(getClass().getClassLoader());
        sourceUrl = in.readString();
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Subclasses write their ids after this point, so these two writes must stay last in this
        // class.
        dest.writeParcelable(media, flags);
        dest.writeString(sourceUrl);
    }
}
