/*
 * Binds an ixrizaAd AdInfo to an ad card and reports clicks. bindCard copies the label, icon,
 * button text, description and first image into the card. It then installs a click listener that
 * builds a tracking link, opens it in the current activity, posts an AdClickEvent and sends a
 * "trackingAdClick" event. The link and the tracked event share one TrackingLinkBuilder, so both
 * carry the same ids.
 */
package com.ixriza.news.news.ad.provider;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.news.ad.AdCardBinder;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.event.AdClickEvent;
import com.ixriza.news.news.board.itemview.card.ad.AdBaseView;
import com.ixriza.news.tracking.SessionTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a card from an ixrizaAd AdInfo and opens its tracking link on click.
 */
public final class IxrizaAdBinder extends AdCardBinder {

    public IxrizaAdBinder(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public final void bindCard(AdBaseView adView) {
        if (adView == null) {
            return;
        }
        // With no ad, a card that is a View is hidden instead of filled.
        if (adInfo == null && adView instanceof View) {
            ((View) adView).setVisibility(View.GONE);
            return;
        }
        adView.setAdLabel(adInfo.getAppName());
        adView.setAdIcon(adInfo.getIcon());
        adView.setAdButton(adInfo.getActionName());
        adView.setAdDesc(adInfo.getTitle());
        List<AdInfo.AdImage> images = adInfo.getImages();
        // The first image's shown URL is used only when the list has a non-null first entry and
        // the media view is a SimpleDraweeView; otherwise an empty URI is set to clear any image
        // left from an earlier bind.
        if (images != null && images.size() > 0 && adView.getMediaView() != null
                && adView.getMediaView() instanceof SimpleDraweeView && images.get(0) != null) {
            ((SimpleDraweeView) adView.getMediaView()).setImageURI(images.get(0).getShownUrl());
        } else {
            ((SimpleDraweeView) adView.getMediaView()).setImageURI("");
        }

        // The listener reads adInfo when clicked, so it uses the binder's ad at click time.
        adView.getDispatchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on every click, so each click gets a fresh click id that
                // includes the current time.
                TrackingLinkBuilder parser = new TrackingLinkBuilder(adInfo);
                String url = parser.appendParams(adInfo.getTrackingLink());
                AppInfoUtils.openUrl(ActivityHolder.getInstance().getActivity(), url);
                // Posted after the URL is opened. "ixrizaAd" fills both the SDK and source slots.
                EventBus.getDefault().post(new AdClickEvent("ixrizaAd", adInfo.getPlaceId(), adInfo, "ixrizaAd"));
                // Click ids and campaign fields are taken from the same parser that built the URL,
                // so the tracked event matches the parameters sent in the link.
                Map<String, Object> map = new HashMap<>();
                map.put("type", adInfo.getType());
                map.put("sdkId", adInfo.getSdkId());
                map.put("adPlaceId", adInfo.getPlaceId());
                map.put("appName", adInfo.getAppName());
                map.put("url", adInfo.getImageUrls());
                map.put("clickId", parser.clickId);
                map.put("siteId", parser.siteId);
                map.put("creativeId", parser.creativeId);
                map.put("campaignId", parser.campaignId);
                map.put("networkId", parser.networkId);
                map.put("adDeviceId", parser.deviceId);
                SessionTracker.InstanceHolder.getInstance().trackEvent("trackingAdClick", map, false);
            }
        });
    }
}
