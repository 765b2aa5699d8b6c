package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;

import java.util.List;

/**
 * Theme item of a board feed (type "theme"): a titled media page opened from contentUrl.
 */
@SecondTypeAnnotation
public class ThemeInfo extends BaseContent implements Parcelable {

    private long id;
    private String title;
    private String type;
    private MediaInfo media;
    private List<ImageElement> images;
    private String contentUrl;
    private int commentCount;
    private long featuredTime;
    private long publishTime;
    private String shareUrl;

    public ThemeInfo() {
    }

    protected ThemeInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        type = in.readString();
        media = in.readParcelable(MediaInfo.class.getClassLoader());
        images = in.createTypedArrayList(ImageElement.CREATOR);
        contentUrl = in.readString();
        commentCount = in.readInt();
        featuredTime = in.readLong();
        publishTime = in.readLong();
        shareUrl = in.readString();
    }

    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getContentChildType() {
        return type;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }

    public List<ImageElement> getImages() {
        return images;
    }

    public void setImages(List<ImageElement> images) {
        this.images = images;
    }

    @Override
    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public ShareData generateShareInfo() {
        ShareData shareData = new ShareData();
        shareData.link = getTitle();
        shareData.topic = getShareUrl();
        if (images != null && images.size() > 0) {
            shareData.imageUrl = images.get(0).getRightUrl();
        }
        return shareData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeParcelable(media, flags);
        dest.writeTypedList(images);
        dest.writeString(contentUrl);
        dest.writeInt(commentCount);
        dest.writeLong(featuredTime);
        dest.writeLong(publishTime);
        dest.writeString(shareUrl);
    }
}
