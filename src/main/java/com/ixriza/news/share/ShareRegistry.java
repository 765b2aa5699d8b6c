/*
 * Builds the fixed set of share items and the sharer singleton behind each one a single time, then
 * answers lookups by item or platform. ShareHelper lists platformHandlers' keys in the dialog and
 * resolves a chosen item to its Sharer2. itemsByPlatform also holds MORE, which has no sharer.
 */
package com.ixriza.news.share;

import com.ixriza.news.R;
import com.ixriza.news.share.platform.CopyLinkSharer;
import com.ixriza.news.share.platform.FacebookSharer;
import com.ixriza.news.share.platform.LineSharer;
import com.ixriza.news.share.platform.MessengerSharer;
import com.ixriza.news.share.platform.Sharer2;
import com.ixriza.news.share.platform.SmsSharer;
import com.ixriza.news.share.platform.TwitterSharer;
import com.ixriza.news.share.platform.WhatsAppSharer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareRegistry
{
    public static final class SingletonHolder
    {
        /**
         * Created eagerly when SingletonHolder is first loaded, so the constructor runs exactly
         * once.
         */
        private static ShareRegistry instance = new ShareRegistry((byte) 0);

        public static ShareRegistry getInstance()
        {
            return instance;
        }
    }

    /**
     * Insertion order is the dialog order: Facebook, Twitter, WhatsApp, Messenger, Line, SMS, copy
     * link.
     */
    LinkedHashMap<ShareItem, Sharer2> platformHandlers;
    /**
     * Covers all eight platforms, including MORE; each entry is the same ShareItem object that is
     * placed in platformHandlers.
     */
    private Map<SharePlatform, ShareItem> itemsByPlatform;

    ShareRegistry(byte unused)
    {
        this();
    }

    private ShareRegistry()
    {
        this.platformHandlers = new LinkedHashMap();
        this.itemsByPlatform = new HashMap();

        ShareItem facebookItem = ShareItem.create(SharePlatform.FACEBOOK, R.attr.uitheme_share_facebook_icon, R.string.news_share_platform_facebook);
        this.itemsByPlatform.put(facebookItem.platform, facebookItem);
        this.platformHandlers.put(facebookItem, FacebookSharer.getInstance());

        ShareItem twitterItem = ShareItem.create(SharePlatform.TWITTER, R.attr.uitheme_share_twitter_icon, R.string.news_share_platform_twitter);
        this.itemsByPlatform.put(twitterItem.platform, twitterItem);
        this.platformHandlers.put(twitterItem, TwitterSharer.TwitterInstanceHolder.getInstance());

        ShareItem whatsAppItem = ShareItem.create(SharePlatform.WHATSAPP, R.attr.uitheme_share_whatsapp_icon, R.string.news_share_platform_whatsapp);
        this.itemsByPlatform.put(whatsAppItem.platform, whatsAppItem);
        this.platformHandlers.put(whatsAppItem, WhatsAppSharer.WhatsAppInstanceHolder.getInstance());

        ShareItem messengerItem = ShareItem.create(SharePlatform.MESSENGER, R.attr.uitheme_share_messenger_icon, R.string.news_share_platform_messenger);
        this.itemsByPlatform.put(messengerItem.platform, messengerItem);
        this.platformHandlers.put(messengerItem, MessengerSharer.getInstance());

        ShareItem lineItem    = ShareItem.create(SharePlatform.LINE   , R.attr.uitheme_share_line_icon   , R.string.news_share_platform_line);
        this.itemsByPlatform.put(lineItem.platform, lineItem);
        this.platformHandlers.put(lineItem, LineSharer.LineInstanceHolder.getInstance());

        ShareItem smsItem = ShareItem.create(SharePlatform.SMS, R.attr.uitheme_share_sms_icon, R.string.news_share_platform_sms);
        this.itemsByPlatform.put(smsItem.platform, smsItem);
        this.platformHandlers.put(smsItem, SmsSharer.SmsInstanceHolder.getInstance());

        ShareItem copyLinkItem = ShareItem.create(SharePlatform.COPYLINK, R.attr.uitheme_copy_link_icon, R.string.news_share_platform_copy_link);
        this.itemsByPlatform.put(copyLinkItem.platform, copyLinkItem);
        this.platformHandlers.put(copyLinkItem, CopyLinkSharer.CopyLinkInstanceHolder.getInstance());

        // MORE gets label -1 and no handler, so getHandler rejects it and it never appears in
        // getShareItems.
        ShareItem moreItem = ShareItem.create(SharePlatform.MORE, R.attr.uitheme_share_more_icon, -1);
        this.itemsByPlatform.put(moreItem.platform, moreItem);
    }

    /**
     * Throws, naming the platform, for an item not registered here, such as MORE or a ShareItem
     * created elsewhere, since keys match by identity; a null item throws a NullPointerException
     * when the message is built.
     */
    public final synchronized Sharer2 getHandler(ShareItem shareItem)
    {
        if (!this.platformHandlers.containsKey(shareItem))
        {
            throw new RuntimeException(new StringBuilder("Not sharing platform can be used! platform:").append(shareItem.platform.name()).toString());
        }
        return this.platformHandlers.get(shareItem);
    }

    public final ShareItem getItem(SharePlatform platform)
    {
        // Returns null for a null or unregistered platform; every SharePlatform value is
        // registered, so only a null argument yields null.
        return (platform != null && this.itemsByPlatform.containsKey(platform)) ? itemsByPlatform.get(platform) : null;
    }

}
