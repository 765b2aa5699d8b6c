/*
 * Holds one board feed item of type text, gallery or video, with its media source, images, video
 * details, comment count, like and favorite flags, and publish and featured times. It fills the
 * BaseContent accessors from its own fields and can be passed between Android components as a
 * Parcelable. A list of items can be turned into JSON with Gson. The parcel read and write methods
 * must keep the same field order. The transient read and playback state travels in neither form.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;

import java.util.List;

@SecondTypeAnnotation
public class BoardContent extends BaseContent implements Parcelable {

    /**
     * These are the three type values this class recognizes; isText, isGallery, isVideo and
     * canParsed compare the type field against them.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_GALLERY = "gallery";
    public static final String TYPE_VIDEO = "video";

    private long id;
    private String title;
    private String type;
    private MediaInfo media;
    private long featuredTime;
    private List<ImageElement> thumbs;
    private List<ImageElement> images;
    private String contentUrl;
    private int imageCount;
    private String shareUrl;
    private String videoId;
    private int videoTime;
    private String copyright;
    private String videoSource;
    private int commentCount;
    /**
     * isLiked, isFavorite and isBn are kept as ints. Only 1 reads as true, so 0 or any other value
     * means false.
     */
    private int isLiked;
    private int isFavorite;
    private long publishTime;
    private int isBn;
    private long bnId;
    /**
     * This field is transient and not written to the parcel, like hasRead. Both start at 0 and
     * false in every copy made from a parcel, and Gson leaves them out of JSON.
     */
    private transient int videoCurrentTime;
    private transient boolean hasRead = false;

    public BoardContent() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected BoardContent(Parcel in) {
        id = in.readLong();
        title = in.readString();
        type = in.readString();
        // The media object is read with MediaInfo's class loader so that its Parcelable creator
        // can be found.
        media = in.readParcelable(MediaInfo.class.getClassLoader());
        featuredTime = in.readLong();
        thumbs = in.createTypedArrayList(ImageElement.CREATOR);
        images = in.createTypedArrayList(ImageElement.CREATOR);
        contentUrl = in.readString();
        imageCount = in.readInt();
        shareUrl = in.readString();
        videoId = in.readString();
        videoTime = in.readInt();
        copyright = in.readString();
        videoSource = in.readString();
        commentCount = in.readInt();
        isLiked = in.readInt();
        isFavorite = in.readInt();
        publishTime = in.readLong();
        isBn = in.readInt();
        bnId = in.readLong();
    }

    public static final Creator<BoardContent> CREATOR = new Creator<BoardContent>() {
        @Override
        public BoardContent createFromParcel(Parcel in) {
            return new BoardContent(in);
        }

        @Override
        public BoardContent[] newArray(int size) {
            return new BoardContent[size];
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

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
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

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    /**
     * The getter returns a boolean, but setIsBn takes the raw int, so callers pass 1 for true.
     */
    public boolean getIsBn() {
        return isBn == 1;
    }

    public boolean isText() {
        return StringUtils.isEqual(type, TYPE_TEXT);
    }

    public boolean isGallery() {
        return StringUtils.isEqual(type, TYPE_GALLERY);
    }

    public boolean isVideo() {
        return StringUtils.isEqual(type, TYPE_VIDEO);
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public List<ImageElement> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<ImageElement> thumbs) {
        this.thumbs = thumbs;
    }

    public void setIsBn(int isBn) {
        this.isBn = isBn;
    }

    @Override
    public long getBnId() {
        return bnId;
    }

    @Override
    public void setBnId(long bnId) {
        this.bnId = bnId;
    }

    @Override
    public String getContentChildType() {
        // The child type is the type string itself, so it is "text", "gallery", "video" or
        // whatever value was stored.
        return getType();
    }

    /**
     * Builds share data from the title and share URL. It adds the first image's URL only when the
     * images list is non-null and non-empty; otherwise imageUrl keeps the default of a new
     * ShareData.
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
     * Tells whether a raw type string is text, gallery or video, without needing an instance. For
     * example, "gallery" gives true and "audio" gives false.
     */
    public static boolean canParsed(String type) {
        return StringUtils.isEqual(type, TYPE_TEXT) || StringUtils.isEqual(type, TYPE_GALLERY) || StringUtils.isEqual(type, TYPE_VIDEO);
    }

    /**
     * Serializes the list to a JSON array with Gson. A null or empty list, or a failure during
     * conversion, gives null instead of a string, so callers must handle null.
     */
    public static String toString(List<BoardContent> boardContentList) {
        String listString = null;
        if (boardContentList != null && boardContentList.size() > 0) {
            Gson gson = new Gson();
            try {
                listString = gson.toJson(boardContentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listString;
    }

    public int getVideoCurrentTime() {
        return videoCurrentTime;
    }

    public void setVideoCurrentTime(int videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the order the parcel constructor reads it back. thumbs and images go
     * through writeTypedList, which pairs with createTypedArrayList on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeParcelable(media, flags);
        dest.writeLong(featuredTime);
        dest.writeTypedList(thumbs);
        dest.writeTypedList(images);
        dest.writeString(contentUrl);
        dest.writeInt(imageCount);
        dest.writeString(shareUrl);
        dest.writeString(videoId);
        dest.writeInt(videoTime);
        dest.writeString(copyright);
        dest.writeString(videoSource);
        dest.writeInt(commentCount);
        dest.writeInt(isLiked);
        dest.writeInt(isFavorite);
        dest.writeLong(publishTime);
        dest.writeInt(isBn);
        dest.writeLong(bnId);
    }
}
