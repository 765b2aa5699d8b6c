/*
 * Builds the query parameters added to an ad's tracking link. The constructor collects a device id
 * (advertising id first, Android id second), the user agent, the client IP held by SessionTracker,
 * a hashed click id and the ad's campaign, creative, network and site ids. appendParams then
 * URL-encodes all of these onto the link. IxrizaAdBinder also reads the package-private fields
 * directly for its click event.
 */
package com.ixriza.news.news.ad.provider;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.statistics.DeviceInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.tracking.SessionTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class TrackingLinkBuilder {

    String ipAddress;
    String campaignId;
    String networkId;
    String siteId;
    String creativeId;
    String deviceIdType;
    String deviceId;
    String clickId;
    /**
     * The user agent is read once per builder, when the field is initialised.
     */
    String deviceUa = DeviceUtils.getUserAgent();

    public TrackingLinkBuilder(AdInfo info) {
        String advertisingId = OriginalIdTracker.InstanceHolder.getInstance().getAdvertisingId();
        String androidId = DeviceInfo.getAndroidId();

        // If both ids are empty, deviceIdType and deviceId stay null and are sent as empty values.
        if (!StringUtils.isEmpty(advertisingId)) {
            deviceIdType = "adid";
            deviceId = advertisingId;
        } else if (!StringUtils.isEmpty(androidId)) {
            deviceIdType = "android_id";
            deviceId = androidId;
        }

        SessionTracker tracker = SessionTracker.InstanceHolder.getInstance();
        // The ip_address parameter is the client IP that the config response reported.
        ipAddress = tracker.ip;

        // Null parts are hashed as empty strings. Because the millisecond clock is appended, two
        // builders made at different times produce different ids for the same device, agent and
        // IP.
        clickId = Md5Hasher.md5((deviceId == null ? "" : deviceId) + (deviceUa == null ? "" : deviceUa) + (ipAddress == null ? "" : ipAddress) + System.currentTimeMillis());

        // Without an AdInfo the four ad ids stay null.
        if (info != null) {
            campaignId = info.getCampaignId();
            creativeId = info.getCreativeId();
            networkId = info.getNetworkId();
            siteId = info.getSiteId();
        }
    }

    public final String appendParams(String original) {
        // A null link returns an empty string with no parameters.
        StringBuilder builder = new StringBuilder(original == null ? "" : original);
        if (original != null) {
            // start a query string unless the link already has one
            if (!original.contains("?")) {
                builder.append("?");
            } else {
                // A link that already has a '?' gets its parameters joined with '&'. For example,
                // "…/c?a=1" becomes "…/c?a=1&campaign_id=…".
                builder.append("&");
            }

            try {
                // A null field is sent as an empty value.
                builder.append("campaign_id=").append(encode(campaignId))
                        .append("&network_id=").append(encode(networkId))
                        .append("&site_id=").append(encode(siteId))
                        .append("&creative_id=").append(encode(creativeId))
                        .append("&device_id_type=").append(encode(deviceIdType))
                        .append("&device_id=").append(encode(deviceId))
                        .append("&device_ua=").append(encode(deviceUa))
                        .append("&click_id=").append(encode(clickId))
                        .append("&ip_address=").append(encode(ipAddress));
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the link keeps whatever was appended before the failing call.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // URLEncoder applies form encoding, so a space in the user agent becomes '+'.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
