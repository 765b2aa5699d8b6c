/*
 * Static registry built from AdConfig: which place ids each SDK id serves, whether ads are
 * enabled, and the fixed set of supported SDK ids. AdManager consults it to decide which SDKs to
 * initialize and which places to preload.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.news.ad.bean.AdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdPlacementRegistry {

    static HashMap<String, HashSet<String>> placeIds = new HashMap<>();
    static HashSet<String> sdkIds;
    static boolean enabled = false;

    /**
     * sdk - place {@link #placeIds}
     * enabled {@link #enabled}
     *
     * @param config {@link AdConfig}
     */
    public static void applyConfig(AdConfig config) {
        // Place ids are merged, not replaced, so repeated calls accumulate. Entries with a null
        // SDK id or place id are skipped, and duplicates collapse in the set; for example,
        // (admob,p1), (admob,p2), (admob,p1) gives admob → {p1, p2}. A null config leaves enabled
        // and the place ids as they were.
        if (config != null) {
            if (placeIds == null) {
                placeIds = new HashMap<>();
            }
            enabled = config.enabled > 0;
            List<AdInfo> ads = config.ads;
            if (ads != null) {
                for (AdInfo ad : ads) {
                    if (ad != null && ad.getSdkId() != null && ad.getPlaceId() != null) {
                        HashSet<String> ids = placeIds.get(ad.getSdkId());
                        if (ids == null) {
                            ids = new HashSet<>();
                        }
                        ids.add(ad.getPlaceId());
                        placeIds.put(ad.getSdkId(), ids);
                    }
                }
            }
        }

        if (sdkIds == null) {
            sdkIds = new HashSet<>();
        }
        sdkIds.add("mobvista");
        sdkIds.add("facebook");
        sdkIds.add("admob");
        sdkIds.add("ixrizaAd");
    }

    public static boolean isSdkSupported(String sdkId) {
        return sdkIds != null && sdkIds.contains(sdkId);
    }

    public static boolean hasSdk(String sdkId) {
        return placeIds != null && placeIds.containsKey(sdkId);
    }

    static HashSet<String> getPlaceIds(String sdkId) {
        return placeIds != null ? placeIds.get(sdkId) : null;
    }

    /**
     * The supported set is cleared only when the place id map was non-empty.
     */
    public static void reset() {
        enabled = false;
        if (placeIds != null && placeIds.size() != 0) {
            placeIds.clear();
            if (sdkIds != null && sdkIds.size() != 0) {
                sdkIds.clear();
            }
        }
    }

    public static void setEnabled(int enable) {
        enabled = enable > 0;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
