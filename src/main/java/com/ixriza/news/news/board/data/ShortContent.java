/*
 * Holds one short feed item, text or video, with its body text, media source, images, video
 * details, share URL, and publish and featured times. It fills the BaseContent accessors from its
 * own fields and is a Parcelable. The like and favorite flags and the playback position are
 * transient and not written to the parcel, so they reset to false and 0 whenever an item is
 * rebuilt from one. It has no bnId and no gallery type.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;

import java.util.List;

@SecondTypeAnnotation
public class ShortContent extends BaseContent implements Parcelable {

    /**
     * Only two types are recognized here; a "gallery" item is neither text nor video for this
     * class.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_VIDEO = "video";

    private long id;
    private String title;
    private String content;
    private String type;
    private MediaInfo media;
    private long publishTime;
    private List<ImageElement> thumbs;
    private List<ImageElement> images;
    private String contentUrl;
    private String shareUrl;
    private long featuredTime;
    /**
     * For getIsBn, 1 means true and any other value reads as false.
     */
    private int isBn;
    private String videoId;
    private int videoTime;
    private String copyright;
    private String videoSource;

    /**
     * isLiked and isFavorite are transient and stay out of the parcel, so setIsLiked and
     * setIsFavorite only affect this instance. Both store 1 for true and 0 for false.
     */
    private transient int isLiked;
    private transient int isFavorite;
    /**
     * commentCount is not transient and is carried through the parcel.
     */
    private int commentCount;
    private transient int videoCurrentTime;

    public ShortContent() {

    }

    /**
     * Must read in the same order writeToParcel writes: id, title, content, type, media, then the
     * rest. A mismatch shifts every later field.
     */
    protected ShortContent(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        type = in.readString();
        media = in.readParcelable(MediaInfo.class.getClassLoader());
        publishTime = in.readLong();
        thumbs = in.createTypedArrayList(ImageElement.CREATOR);
        images = in.createTypedArrayList(ImageElement.CREATOR);
        contentUrl = in.readString();
        shareUrl = in.readString();
        featuredTime = in.readLong();
        isBn = in.readInt();
        videoId = in.readString();
        videoTime = in.readInt();
        copyright = in.readString();
        videoSource = in.readString();
        commentCount = in.readInt();
    }

    public static final Creator<ShortContent> CREATOR = new Creator<ShortContent>() {
        @Override
        public ShortContent createFromParcel(Parcel in) {
            return new ShortContent(in);
        }

        @Override
        public ShortContent[] newArray(int size) {
            return new ShortContent[size];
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }

    /**
     * getPublishTime and getFeaturedTime override the BaseContent fallbacks of -1, so they return
     * the stored field values instead.
     */
    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public long getFeaturedTime() {
        return featuredTime;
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
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public boolean getIsBn() {
        return isBn == 1;
    }

    public boolean isText() {
        return StringUtils.isEqual(type, TYPE_TEXT);
    }

    public boolean isVideo() {
        return StringUtils.isEqual(type, TYPE_VIDEO);
    }

    @Override
    public boolean getIsLiked() {
        return isLiked==1;
    }

    @Override
    public void setIsLiked(boolean like) {
        isLiked = like ? 1 : 0;
    }

    @Override
    public boolean getIsFavorite() {
        return isFavorite == 1;
    }

    @Override
    public void setIsFavorite(boolean favorite) {
        this.isFavorite = favorite ? 1 : 0;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the raw type string, so for a ShortContent the child type is "text", "video" or
     * whatever else was stored.
     */
    @Override
    public String getContentChildType() {
        return getType();
    }

    /**
     * Builds share data from the title and share URL. It adds the first image's URL only when
     * images is non-null and non-empty.
     */
    @Override
    public ShareData generateShareInfo() {
        ShareData shareData = new ShareData();
        shareData.link = getTitle();
        shareData.topic = getShareUrl();
        List<ImageElement> imageElements = getImages();
        if (imageElements != null && imageElements.size() > 0) {
            shareData.imageUrl = imageElements.get(0).getRightUrl();
        }
        return shareData;
    }

    /**
     * Static check on a raw type string before building an item. "text" or "video" gives true;
     * "gallery" gives false here, even though BoardContent accepts it.
     */
    public static boolean canParsed(String type) {
        return StringUtils.isEqual(type, TYPE_TEXT) || StringUtils.isEqual(type, TYPE_VIDEO);
    }

    public void setVideoCurrentTime(int time) {
        videoCurrentTime = time;
    }

    public int getVideoCurrentTime() {
        return videoCurrentTime;
    }

    public void setPublishTime(long time) {
        publishTime = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the parcel constructor. thumbs and images use writeTypedList,
     * which createTypedArrayList reads back as new lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeParcelable(media, flags);
        dest.writeLong(publishTime);
        dest.writeTypedList(thumbs);
        dest.writeTypedList(images);
        dest.writeString(contentUrl);
        dest.writeString(shareUrl);
        dest.writeLong(featuredTime);
        dest.writeInt(isBn);
        dest.writeString(videoId);
        dest.writeInt(videoTime);
        dest.writeString(copyright);
        dest.writeString(videoSource);
        dest.writeInt(commentCount);
    }
}
