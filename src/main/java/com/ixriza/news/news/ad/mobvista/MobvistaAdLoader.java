/*
 * Singleton cache of Mobvista campaigns, with one MvNativeHandler kept per place id. init sets up
 * the SDK. preload marks a place as in flight and loads its handler on the main thread, wiring in
 * MobvistaNativeListener, which caches results and clears the flag. destroy releases the SDK and
 * every handler. The loader also maps a campaign's numeric type to a status code for binding and
 * to a source-name label.
 */
package com.ixriza.news.news.ad.mobvista;

import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.ixriza.news.base.AppGlobals;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.news.ad.AdCache;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.model.AdDetail;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobvistaAdLoader extends AdCache<Campaign> {

    public static final String LOG_TAG = MobvistaAdLoader.class.getSimpleName();

    /**
     * Created lazily by getInstance, using double-checked locking on this volatile field.
     */
    static volatile MobvistaAdLoader instance;
    /**
     * Null before init and after destroy. preload returns early while it is null.
     */
    MobVistaSDK sdk;

    /**
     * One handler per place id. Entries are added by hasPlaceCache and released and cleared by
     * destroy.
     */
    ConcurrentHashMap<String, MvNativeHandler> handlers = new ConcurrentHashMap<>();

    private MobvistaAdLoader() {}

    @Override public final void init(Context cxt) {
        super.init(cxt);
        sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> configMap = sdk.getMVConfigurationMap("YOUR_MOBVISTA_APP_ID", "YOUR_MOBVISTA_APP_KEY");
        sdk.init(configMap, cxt);
    }

    public static MobvistaAdLoader getInstance() {
        if (instance == null) {
            synchronized (MobvistaAdLoader.class) {
                if (instance == null) {
                    instance = new MobvistaAdLoader();
                }
            }
        }

        return instance;
    }

    // returns the native handler for the place, creating it on first use
    final MvNativeHandler hasPlaceCache(String placeId) {
        if (placeId == null || handlers == null) return null;
        MvNativeHandler ventura = null;
        if (handlers.get(placeId) == null) {
            Map<String, Object> props = MvNativeHandler.getNativeProperties(placeId);
            props.put("native_video_width", 720);
            props.put("native_video_height", 480);
            props.put("videoSupport", true);
            props.put("ad_num", 1);
            ventura = new MvNativeHandler(props, AppGlobals.context);
            handlers.put(placeId, ventura);
        } else {
            ventura = handlers.get(placeId);
        }
        return ventura;
    }

    /**
     * Requests are dropped while a load for the same place is outstanding. Listeners are set again
     * on every load, so each request reports against its own place id.
     */
    @Override public final void preload(final String placeId) {
        super.preload(placeId);
        if (sdk == null) return;
        if (isEnabled(placeId)) {
            return;
        }
        enablePlace(placeId);
        // The handler is loaded on the main thread, whose Looper receives the SDK callbacks.
        ThreadPool.executeOnMain(new Runnable() {
            @Override
            public final void run() {
                MvNativeHandler ventura = hasPlaceCache(placeId);
                if (ventura != null) {
                    ventura.setAdListener(new MobvistaNativeListener(MobvistaAdLoader.this,placeId));
                    ventura.setTrackingListener(new MobvistaTrackingListener(MobvistaAdLoader.this));
                    ventura.load();
                }
            }
        });
    }

    /**
     * After this, preload does nothing until init runs again. hasPlaceCache, however, would still
     * create new handlers for places it is asked about.
     */
    @Override public final void destroy() {
        super.destroy();
        if (sdk != null) {
            sdk.release();
            sdk = null;
        }
        if (handlers != null) {
            for (Map.Entry<String, MvNativeHandler> entry : handlers.entrySet()) {
                if (entry.getValue() != null) entry.getValue().release();
            }
        }
        if (handlers != null)handlers.clear();
    }

    /**
     * Returns null unless the payload is a Campaign. A null description becomes "", while the
     * name, image URL and source name may be null.
     */
    @Override public final AdDetail createView(AdInfo ad) {
        if (ad == null || ad.getLocalAdInfo() == null || !(ad.getLocalAdInfo() instanceof Campaign)) {
            return null;
        }

        Campaign campaign = (Campaign) ad.getLocalAdInfo();
        return new AdDetail(ad.getSdkId(),
                ad.getPlaceId(),
                campaign.getAppName(),
                getSourceName(campaign),
                campaign.getImageUrl(),
                campaign.getAppDesc() == null ? "" : campaign.getAppDesc(),
                "-1");
    }

    /**
     * True only when both objects are Campaigns with non-null, equal ids. Every other combination
     * gives false.
     */
    @Override
    public final boolean shouldShow(Object ad, Object preAd) {
        boolean shouldShow = false;
        if (ad != null && preAd != null && (ad instanceof Campaign) && (preAd instanceof Campaign)){
            Campaign campaign = (Campaign) ad;
            Campaign campaignPre = (Campaign) preAd;
            if (campaign != null && campaignPre != null && campaign.getId() != null && campaignPre.getId() != null) {
                shouldShow = campaign.getId().equals(campaignPre.getId());
            }
        }
        return shouldShow;
    }

    /**
     * For example, type 3 gives 1001 and type 1 gives 1000. Type 6 gives 1003 for "admob_type" and
     * 1002 for "admob_content". A type-6 campaign with any other subtype, any other type, or a
     * non-Campaign payload gives -1. No ad gives 0.
     */
    @Override
    public final int getAdStatus(AdInfo ad) {
        if (ad == null || ad.getLocalAdInfo() == null) return 0;

        if (ad.getLocalAdInfo() instanceof Campaign) {
            Campaign campaign = (Campaign) ad.getLocalAdInfo();
            if (campaign.getType() == 3) {
                return 1001;

            }
            if (campaign.getType() == 6 ) {
                if ("admob_type".equals(campaign.getSubType())) {
                    return 1003;
                }
                if ("admob_content".equals(campaign.getSubType())) {
                    return 1002;
                }
            } else if (campaign.getType() == 1 || campaign.getType() == 2) {
                return 1000;

            }
        }

        return -1;
    }

    /**
     * A null campaign, or a type outside 1, 2, 3 and 6, returns null.
     */
    public static String getSourceName(Campaign campaign) {
        String sourceName = null;
        if (campaign != null) {
            switch (campaign.getType()) {
                case 1:
                    sourceName = "mobvista";
                    break;
                case 2:
                    sourceName = "myoffer";
                    break;
                case 3:
                    sourceName = "facebook";
                    break;
                case 6:
                    sourceName = "admob";
                    break;
            }
        }
        return sourceName;
    }

    @Override public final String getSdkId() {
        return "mobvista";
    }

}
