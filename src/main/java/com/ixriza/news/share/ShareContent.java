/*
 * Holds what one share sends to a platform sharer: link, title, image, tracking key and result
 * listener. ShareHelper fills a ShareContentBuilder, copies its values into ShareContentParams and
 * builds this from them. getImageUrl substitutes the app logo from remote config when no image was
 * set.
 */
package com.ixriza.news.share;

import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.appcenter.AppCenterSettings;
import com.ixriza.news.base.util.StringUtils;

public final class ShareContent
{
    /**
     * Plain field holder with no build method, so ShareHelper copies its values into
     * ShareContentParams by hand.
     */
    public static final class ShareContentBuilder {
        String imageUrl;
        String link;
        String title;
        String trackingKey;
        ShareCallback listener;
    }


    public String     link; // 分享链接
    public String     title; // 分享标题
    private String    imageUrl; // 分享图片
    public String     trackingKey; // 分享跟踪标识
    public ShareCallback listener; // 分享结果监听器

    /**
     * Package-visible route to the private constructor; the byte argument is ignored.
     */
    ShareContent(ShareContentParams shareContentParams, byte unused)
    {
        this(shareContentParams);
    }

    private ShareContent(ShareContentParams shareContentParams)
    {
        this.imageUrl    = shareContentParams.imageUrl;
        this.link        = shareContentParams.link;
        this.title       = shareContentParams.title;
        this.trackingKey = shareContentParams.trackingKey;
        this.listener    = shareContentParams.listener;
    }

    // falls back to the app logo when no image was given
    public final String getImageUrl()
    {
        // The logo URL is written back into imageUrl, so later calls skip the lookup; if the
        // settings are null, the empty value is returned.
        if (StringUtils.isEmpty(this.imageUrl))
        {
            AppCenterSettings appSettings = RemoteConfig.SingletonHolder.getInstance().appCenterSettings.get();
            if (appSettings != null)
            {
                this.imageUrl = appSettings.getAppLogoUrl();
            }
        }
        return this.imageUrl;
    }

    static final class ShareContentParams
    {
        public String imageUrl;
        public String link;
        public String title;
        public String trackingKey;
        public ShareCallback listener;

        private ShareContentParams() { }

        ShareContentParams(byte unused)
        {
            this();
        }
    }

}
