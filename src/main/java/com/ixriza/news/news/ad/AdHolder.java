/*
 * Resolves the AdCache for one AdInfo through AdManager and wraps it in a chain node. getAd and
 * hasAd delegate to the first node in adapters. Each node tries its own cache first and, when that
 * yields nothing, asks its next node, ending in null or false when there is none.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.news.ad.bean.AdInfo;

import java.util.ArrayList;

public final class AdHolder {

    ArrayList<ChainedAdItem> adapters;

    public class ChainedAdItem extends AdChainNode {

        private AdCache cache;
        private AdInfo adInfo;

        public ChainedAdItem(AdInfo adInfo, AdCache cache) {
            this.adInfo = adInfo;
            this.cache = cache;
        }

        @Override
        public final Object fetchAd() {
            if (cache != null) {
                Object ad;
                // For "ixrizaAd" the AdInfo itself is the ad; other SDKs pop one from the place
                // cache.
                if ("ixrizaAd".equals(cache.getSdkId())) {
                    ad = adInfo;
                } else {
                    ad = cache.pollAd(adInfo.getPlaceId());
                }
                // An empty poll falls through to the next node instead of returning null at once.
                return ad == null ? getAd() : ad;
            } else {
                return getAd();
            }
        }

        @Override
        public final boolean checkAvailable(boolean refresh) {
            // Reads as (cache and place id present) ? (cache.hasAd || hasAd) : hasAd; when the
            // cache reports an ad, the next node is not asked, so its refresh is not triggered.
            return cache != null && adInfo.getPlaceId() != null ? cache.hasAd(adInfo
                    .getPlaceId(), refresh) || hasAd(refresh) : hasAd(refresh);
        }
    }

    public abstract class AdChainNode {

        private AdChainNode next;

        public abstract Object fetchAd();

        public abstract boolean checkAvailable(boolean refresh);

        public final Object getAd() {
            return next != null ? next.fetchAd() : null;
        }

        public final boolean hasAd(boolean refresh) {
            return next != null && next.checkAvailable(refresh);
        }
    }

    /**
     * adapters stays null for a null adInfo, and stays empty when ads are disabled or AdManager
     * finds no cache for the SDK id; either way getAd returns null and hasAd returns false.
     */
    public AdHolder(AdInfo adInfo) {
        if (adInfo != null) {
            adapters = new ArrayList<>(1);
            if (AdPlacementRegistry.isEnabled()) {
                AdCache cache = AdManager.getAdCache(adInfo);
                if (cache != null) {
                    ChainedAdItem temp = new ChainedAdItem(adInfo, cache);
                    adapters.add(temp);
                }
            }
        }
    }

    public final Object getAd() {
        Object object = null;
        if (adapters != null && adapters.size() > 0) {
            ChainedAdItem chain = adapters.get(0);
            if (chain != null) {
                object = chain.fetchAd();
            }
        }
        return object;
    }

    public final boolean hasAd(boolean refresh) {
        boolean result = false;
        if (adapters != null && adapters.size() > 0) {
            ChainedAdItem chain = adapters.get(0);
            if (chain != null) {
                result = chain.checkAvailable(refresh);
            }
        }
        return result;
    }
}
