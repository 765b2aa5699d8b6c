/*
 * Pairs a platform with its icon attribute and label string and is made only through create; with
 * no equals override, maps key items by identity.
 */
package com.ixriza.news.share;

public final class ShareItem
{
    public SharePlatform platform;
    public int           iconRes;
    public int           labelRes;

    private ShareItem() { }

    public static ShareItem create(SharePlatform sharePlatform, int iconRes, int labelRes)
    {
        ShareItem  shareItem = new ShareItem();
        shareItem.platform   = sharePlatform;
        shareItem.iconRes    = iconRes;
        shareItem.labelRes   = labelRes;

        return shareItem;
    }
}
