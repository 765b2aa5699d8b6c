/*
 * Singleton AdCache for AdInfo entries under the "ixrizaAd" SDK id. It reports an ad as always
 * available and gives a fixed status. It treats two ads as the same only when both are equal
 * AdInfo objects. createView turns an AdInfo with local ad info into an AdDetail tagged with
 * source "ixrizaAd" and media type "photo".
 */
package com.ixriza.news.news.ad.provider;

import com.ixriza.news.news.ad.AdCache;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.model.AdDetail;

/**
 * Singleton ad source for the "ixrizaAd" SDK id. It caches AdInfo entries.
 */
public class IxrizaAdProvider extends AdCache<AdInfo> {

    private IxrizaAdProvider() {
    }

    /**
     * Lazily creates the singleton with double-checked locking.
     */
    public static IxrizaAdProvider getInstance() {
        if (instance == null) {
            synchronized (IxrizaAdProvider.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null)
                    instance = new IxrizaAdProvider();
            }
        }
        return instance;
    }

    /**
     * volatile makes the fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile IxrizaAdProvider instance;

    @Override
    public final boolean hasAd(String cacheId, boolean hasNativeAd) {
        // Reports an ad for every cache id, whether or not a native ad exists.
        return true;
    }

    @Override
    public final boolean shouldShow(Object oldAd, Object newAd) {
        boolean eq = false;
        // A null on either side counts as different.
        if (oldAd == null || newAd == null) {
            return false;
        }
        // Non-AdInfo arguments leave eq false. Both casts are non-null here, so the result is
        // left.equals(right).
        if (oldAd instanceof AdInfo && newAd instanceof AdInfo) {
            AdInfo left = (AdInfo) oldAd;
            AdInfo right = (AdInfo) newAd;
            eq = left == null && right == null || (left != null ? left.equals(right) : right.equals(left));
        }
        return eq;
    }

    @Override
    public final int getAdStatus(AdInfo adInfo) {
        // Returns the same status code for every ad.
        return 1004;
    }

    @Override
    public final AdDetail createView(AdInfo adInfo) {
        // Ads without local ad info yield no detail.
        if (adInfo != null && adInfo.getLocalAdInfo() != null) {
            return new AdDetail(adInfo.getSdkId(), adInfo.getPlaceId(), adInfo.getAppName(), "ixrizaAd", adInfo.getImageUrls(), adInfo.getTitle(), "photo");
        }
        return null;
    }

    @Override
    public final String getSdkId() {
        return "ixrizaAd";
    }
}
