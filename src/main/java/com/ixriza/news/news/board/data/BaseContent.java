/*
 * Common base for feed items used without knowing their concrete kind. Each accessor has a
 * fallback: -1 for ids, times and counts, null for strings, false for flags, and setters that
 * store nothing. A subclass overrides only what it holds.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.share.ShareData;

@SecondTypeAnnotation
public abstract class BaseContent {

    public long getId() {
        return -1;
    }

    public String getTitle() {
        return null;
    }

    public String getContentUrl() {
        return null;
    }

    public String getContentChildType() {
        return null;
    }

    public String getShareUrl() {
        return null;
    }

    public void setShareUrl(String shareUrl) {

    }

    public int getCommentCount() {
        return -1;
    }

    public void setCommentCount(int commentCount) {

    }

    public long getPublishTime() {
        return -1;
    }

    public long getFeaturedTime() {
        return -1;
    }

    public void setIsLiked(boolean like) {

    }

    public boolean getIsLiked() {
        return false;
    }

    public void setIsFavorite(boolean favorite) {

    }

    public boolean getIsFavorite() {
        return false;
    }

    /**
     * ShortContent does not override this pair, so for it setBnId is ignored and getBnId returns
     * -1.
     */
    public void setBnId(long bnId) {
    }

    public long getBnId() {
        return -1;
    }

    public abstract ShareData generateShareInfo();
}
