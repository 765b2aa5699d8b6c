/*
 * A plain holder for the fields the share dialog shows.
 */
package com.ixriza.news.share2;

public final class ShareContent {
    public String name;
    public String title;
    public String imageUrl;
    public String content;
    public String extra;

    /**
     * Builds this holder from the older share model, returning null for null input. It copies the
     * tracking key, title, link and image URL into it and leaves extra unset.
     */
    public static ShareContent fromModel(com.ixriza.news.share.ShareContent content) {
        if (content == null) {
            return null;
        } else {
            ShareContent newContent = new ShareContent();
            newContent.name = content.trackingKey;
            newContent.content = content.title;
            newContent.title = content.link;
            newContent.imageUrl = content.getImageUrl();

            return newContent;
        }
    }
}
