/*
 * Holds one post as the feed delivers it and moves it through an Android Parcel. Flags are stored
 * as ints and exposed as booleans. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them. Equality and hash use only the id, so two copies of one post with
 * different like or comment counts count as the same entry in a list or set. generateShareInfo
 * builds share data from the text, the share URL and the first image.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.share.ShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * User post in the post feed: text, author, images and like/share/comment counts. Flags are ints
 * (1 = true) like BoardContent's.
 */
@SecondTypeAnnotation
public class PostInfo extends BaseContent implements Parcelable {

    private long id;
    private String type;
    private String content;
    private String userName;
    private List<ImageElement> avatar;
    private List<ImageElement> images;
    private int isGif;
    private int likeCount;
    private int isLiked;
    private int shareCount;
    private int commentCount;
    private String shareUrl;
    private long featuredTime;
    private long publishTime;

    public PostInfo() {
    }

    /**
     * Reads the 14 fields in the order writeToParcel writes them. Adding a field means adding it
     * at the same position in both places.
     */
    protected PostInfo(Parcel in) {
        id = in.readLong();
        type = in.readString();
        content = in.readString();
        userName = in.readString();
        // createTypedArrayList gives back an ArrayList, or null when a null list was written.
        avatar = in.createTypedArrayList(ImageElement.CREATOR);
        images = in.createTypedArrayList(ImageElement.CREATOR);
        isGif = in.readInt();
        likeCount = in.readInt();
        isLiked = in.readInt();
        shareCount = in.readInt();
        commentCount = in.readInt();
        shareUrl = in.readString();
        featuredTime = in.readLong();
        publishTime = in.readLong();
    }

    public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel in) {
            return new PostInfo(in);
        }

        @Override
        public PostInfo[] newArray(int size) {
            return new PostInfo[size];
        }
    };

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The type string doubles as the child type, so getType and getContentChildType always return
     * the same value.
     */
    @Override
    public String getContentChildType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getTitle() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<ImageElement> getAvatar() {
        return avatar;
    }

    public void setAvatar(List<ImageElement> avatar) {
        this.avatar = avatar;
    }

    public List<ImageElement> getImages() {
        return images;
    }

    public void setImages(List<ImageElement> images) {
        // Lists that are not ArrayLists are copied into a new ArrayList. Null and ArrayList
        // arguments are stored as given, so the caller's ArrayList is shared.
        this.images = images == null || images instanceof ArrayList ? images : new ArrayList<>(images);
    }

    public boolean isGif() {
        // Only 1 counts as true; 0, 2 or any other value reads as false.
        return isGif == 1;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public boolean getIsLiked() {
        return isLiked == 1;
    }

    @Override
    public void setIsLiked(boolean like) {
        // Stores exactly 1 or 0, so getIsLiked returns the boolean that was passed in.
        isLiked = like ? 1 : 0;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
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
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public long getFeaturedTime() {
        return featuredTime;
    }

    public void setFeaturedTime(long featuredTime) {
        this.featuredTime = featuredTime;
    }

    @Override
    public long getPublishTime() {
        return publishTime;
    }

    @Override
    public ShareData generateShareInfo() {
        ShareData shareData = new ShareData();
        // The post text goes into link and the share URL into topic.
        shareData.link = getContent();
        shareData.topic = getShareUrl();
        // Only the first image is used. A null or empty list leaves imageUrl at its default.
        if (images != null && images.size() > 0) {
            shareData.imageUrl = images.get(0).getRightUrl();
        }
        return shareData;
    }

    /**
     * Two posts are the same post when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses of PostInfo. This agrees with hashCode because both
        // look only at id.
        return o instanceof PostInfo && ((PostInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, as Long.hashCode
        // does. For example, id 1L<<32 gives 1 ^ 0x100000000, which truncates to 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeTypedList(avatar);
        dest.writeTypedList(images);
        dest.writeInt(isGif);
        dest.writeInt(likeCount);
        dest.writeInt(isLiked);
        dest.writeInt(shareCount);
        dest.writeInt(commentCount);
        dest.writeString(shareUrl);
        dest.writeLong(featuredTime);
        dest.writeLong(publishTime);
    }
}
