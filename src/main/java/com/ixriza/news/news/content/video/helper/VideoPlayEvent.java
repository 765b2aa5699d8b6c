/*
 * Serializable record of one video play: content id and type, video source, video id, an active
 * count and a play duration. Numeric fields start at -1, so an unset value can be told apart from
 * zero; string fields start null.
 */
package com.ixriza.news.news.content.video.helper;

import com.ixriza.news.base.util.annotation.NoProguard;

import java.io.Serializable;

@NoProguard
public final class VideoPlayEvent implements Serializable {
    private long contentId = -1;
    private String contentType;
    private String videoSource;
    private String videoId;
    private int activeNum = -1;
    /**
     * VideoPlayStats.reportVideoEnd fills this in whole seconds, not milliseconds. The value is 0
     * after a playback error.
     */
    private long playDuration = -1;

    public final long getContentId() {
        return contentId;
    }

    public final void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public final String getVideoSource() {
        return videoSource;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final int getActiveNum() {
        return activeNum;
    }

    public final void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public final long getPlayDuration() {
        return playDuration;
    }

    public final void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }
}
