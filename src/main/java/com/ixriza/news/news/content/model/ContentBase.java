/*
 * A plain content record with category, region, video, media, comment and share data. Several
 * flags are ints exposed as booleans.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.follow.data.MediaInfo;

@SecondTypeAnnotation
public class ContentBase {

    private long id;
    /**
     * The three classification ids default to -1 until set.
     */
    private long categoryId = -1;
    private long subcategoryId = -1;
    private long regionId   = -1;
    /**
     * Stored as 0 or 1 by the boolean setter. The getter is true only for 1.
     */
    private int  isFavorited;
    private int  isLiked;
    /**
     * Defaults to -1 and is returned raw, so callers see three states, not a boolean.
     */
    private int  isMediaFollowed    = -1;
    /**
     * Defaults to -1 until set.
     */
    private long videoTime          = -1;
    /**
     * Defaults to -1 and the setter takes any int, but the getter is true only for exactly 1.
     */
    private int  isRelatedTwitter   = -1;
    private String videoId;
    private MediaInfo media;
    private int commentCount;
    private String shareUrl;

    public boolean getIsRelatedTwitter() {
        return isRelatedTwitter == 1;
    }

    public void setIsRelatedTwitter(int relatedTwitter) {
        isRelatedTwitter = relatedTwitter;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public long getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(long subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public boolean getIsFavorited() {
        return isFavorited == 1;
    }

    public void setIsFavorited(boolean favorited) {
        isFavorited = favorited ? 1 : 0;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Subclasses such as BnContent and ThemeContent override this to return their own id.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsMediaFollowed() {
        return isMediaFollowed;
    }

    public void setIsMediaFollowed(int isMediaFollowed) {
        this.isMediaFollowed = isMediaFollowed;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }

    public boolean getIsLiked() {
        return isLiked == 1;
    }

    public void setIsLiked(boolean liked) {
        isLiked = liked ? 1 : 0;
    }
}
