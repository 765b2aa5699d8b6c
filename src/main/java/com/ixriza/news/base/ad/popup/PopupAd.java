package com.ixriza.news.base.ad.popup;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.deeplink.DeeplinkData;

/**
 * One splash ("show space") ad from the remote config. showCount and imageDownloaded are local
 * state kept in the cached list.
 */
@SecondTypeAnnotation
public class PopupAd {

    private String id;
    private Image image;
    private DeeplinkData action;
    private boolean coverShow;
    private long startTime;
    private long endTime;
    private int showCount;
    private boolean imageDownloaded;

    @SecondTypeAnnotation
    public static class Image {
        private String rightUrl;

        public String getRightUrl() {
            return rightUrl;
        }
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public DeeplinkData getAction() {
        return action;
    }

    public boolean isCoverShow() {
        return coverShow;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isImageDownloaded() {
        return imageDownloaded;
    }

    public void setImageDownloaded(boolean imageDownloaded) {
        this.imageDownloaded = imageDownloaded;
    }

    /**
     * Shows left, image on disk, and now within [startTime, endTime] (0 = open).
     */
    public boolean isUsable() {
        long now = System.currentTimeMillis();
        return showCount > 0 && imageDownloaded && (startTime == 0 || now >= startTime) && (endTime == 0 || now <= endTime);
    }
}
