/*
 * Carries link, title, image and topic from callers into ShareHelper.
 */
package com.ixriza.news.share;

public final class ShareData
{
    public String link;
    public String topic;
    public String title;
    public String imageUrl;
}
