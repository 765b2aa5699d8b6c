/*
 * Base type for ad SDK adapters, declaring view creation, status and show checks. It forwards
 * events, tagged with getSdkId, to the listener set on AdManager and reports nothing when none is
 * set. The package-private constructor limits subclasses to this package.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.model.AdDetail;

public abstract class AdSdkAdapter{
    public static final String TAG = AdSdkAdapter.class.getSimpleName();

    protected String sdkName;

    AdSdkAdapter() {
    }

    public abstract AdDetail createView(AdInfo adInfo);

    public abstract String getSdkId();

    public abstract int getAdStatus(AdInfo adInfo);

    public abstract boolean shouldShow(Object type, Object obj);

    public final void logEvent(String event, int loadType, String placeId) {
        if (AdManager.getLogger() != null) {
            AdManager.getLogger().reportEvent(getSdkId(), event, loadType, placeId);
        }
    }

    public final void logEventExtra(String event, int loadType, String placeId, String placeImpressionId) {
        if (AdManager.getLogger() != null) {
            AdManager.getLogger().reportEventWithExtra(getSdkId(), event, loadType, placeId, placeImpressionId);
        }
    }
}
