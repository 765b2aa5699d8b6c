/*
 * Adapts either a BoardContent or a ShortContent into one video item. Each constructor copies the
 * shared fields through the setters and keeps the source as mOriginal, which getBaseInfo returns.
 * After that the copy is independent except for the playback position: setVideoCurrentTime writes
 * it through to the source and getVideoCurrentTime reads it back, so progress saved on the item
 * shows on the content it came from. generateShareInfo supplies no share data.
 */
package com.ixriza.news.news.content.video.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.board.data.BaseContent;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;

import java.util.List;

@SecondTypeAnnotation
public final class VideoItem extends BaseContent {
    /**
     * The source object, a BoardContent or ShortContent from the constructors; only the playback
     * position is kept in step with it.
     */
    private BaseContent mOriginal;

    private long id;
    private String title;
    private int commentCount;
    private boolean isLiked;
    private boolean isFavorite;
    private long publishTime;
    private MediaInfo media;
    private List<ImageElement> images;

    private String videoId;
    private int videoTime;
    private int videoCurrentTime;

    public final BaseContent getBaseInfo() {
        return mOriginal;
    }

    /**
     * mOriginal is assigned first, so the final setVideoCurrentTime call already writes the copied
     * position back into boardContent.
     */
    public VideoItem(BoardContent boardContent) {
        mOriginal = boardContent;

        setId(boardContent.getId());
        setTitle(boardContent.getTitle());
        setCommentCount(boardContent.getCommentCount());
        setIsFavorite(boardContent.getIsFavorite());
        setIsLiked(boardContent.getIsLiked());
        setPublishTime(boardContent.getPublishTime());
        setMedia(boardContent.getMedia());
        setImages(boardContent.getImages());
        setVideoId(boardContent.getVideoId());
        setVideoTime(boardContent.getVideoTime());
        setVideoCurrentTime(boardContent.getVideoCurrentTime());
    }

    /**
     * Same copy sequence as the BoardContent constructor, with shortPost as the source.
     */
    public VideoItem(ShortContent shortPost) {
        mOriginal = shortPost;

        setId(shortPost.getId());
        setTitle(shortPost.getTitle());
        setCommentCount(shortPost.getCommentCount());
        setIsFavorite(shortPost.getIsFavorite());
        setIsLiked(shortPost.getIsLiked());
        setPublishTime(shortPost.getPublishTime());
        setMedia(shortPost.getMedia());
        setImages(shortPost.getImages());
        setVideoId(shortPost.getVideoId());
        setVideoTime(shortPost.getVideoTime());
        setVideoCurrentTime(shortPost.getVideoCurrentTime());
    }

    public final void setMedia(MediaInfo media) {
        this.media = media;
    }

    public final MediaInfo getMedia() {
        return media;
    }

    public final List<ImageElement> getImages() {
        return images;
    }

    public final void setImages(List<ImageElement> images) {
        this.images = images;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final String getVideoId() {
        return videoId;
    }

    /**
     * Private, like setPublishTime, so the duration and publish time are fixed once the item is
     * constructed.
     */
    private void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public final int getVideoTime() {
        return videoTime;
    }

    /**
     * Stores the value locally and, for a BoardContent or ShortContent source, on the source as
     * well; with a null or other source only the local copy changes.
     */
    public final void setVideoCurrentTime(int videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;
        if (mOriginal != null) {
            if (mOriginal instanceof BoardContent) {
                ((BoardContent) mOriginal).setVideoCurrentTime(videoCurrentTime);
            } else if (mOriginal instanceof ShortContent) {
                ((ShortContent) mOriginal).setVideoCurrentTime(videoCurrentTime);
            }
        }
    }

    /**
     * For a BoardContent source the source's value wins, so a position changed on it directly is
     * returned: local 30 and source 45 return 45. For a ShortContent source the local value is
     * first written over the source and then read back, so the local 30 replaces 45. Any other
     * source returns the local value.
     */
    public final int getVideoCurrentTime() {
        int videoCurrentTime;
        if (mOriginal instanceof BoardContent) {
            videoCurrentTime = ((BoardContent) mOriginal).getVideoCurrentTime();
        } else if (mOriginal instanceof ShortContent) {
            ((ShortContent) mOriginal).setVideoCurrentTime(this.videoCurrentTime);
            videoCurrentTime = ((ShortContent) mOriginal).getVideoCurrentTime();
        } else {
            videoCurrentTime = this.videoCurrentTime;
        }
        return videoCurrentTime;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final long getPublishTime() {
        return publishTime;
    }

    private void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public final void setCommentCount(int count) {
        this.commentCount = count;
    }

    @Override
    public final int getCommentCount() {
        return commentCount;
    }

    /**
     * Like every setter other than setVideoCurrentTime, this changes only the item and not
     * mOriginal.
     */
    @Override
    public final void setIsLiked(boolean like) {
        isLiked = like;
    }

    @Override
    public final boolean getIsLiked() {
        return isLiked;
    }

    @Override
    public final boolean getIsFavorite() {
        return isFavorite;
    }

    @Override
    public final void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    /**
     * No share data is built for video items; callers receive null.
     */
    @Override
    public final ShareData generateShareInfo() {
        return null;
    }
}
