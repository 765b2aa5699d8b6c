/*
 * Holds one AdCache per SDK id in a static map and routes AdInfo lookups to it. init marks the
 * manager initialized at once, then, on a compute thread, applies the config to
 * AdPlacementRegistry and registers the SDKs. That block locks AdManager.class, which is the same
 * monitor the static synchronized methods use, so lookups wait for registration. Caches registered
 * without being initialized are initialized and preloaded on their first getAdCache.
 */
package com.ixriza.news.news.ad;

import com.ixriza.news.base.AppGlobals;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.news.ad.admob.AdmobProvider;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.facebook.FacebookAdLoader;
import com.ixriza.news.news.ad.listener.AdEventListener;
import com.ixriza.news.news.ad.model.AdDetail;
import com.ixriza.news.news.ad.mobvista.MobvistaAdLoader;
import com.ixriza.news.news.ad.provider.IxrizaAdProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdManager {

    private static HashMap<String, AdCache> sdks = new HashMap<>();
    private static volatile boolean initialized = false;

    private static AdEventListener logger;


    /**
     * 1 配置中 sdk - place 详情
     * 2 创建所有的sdk 对象
     *
     * @param config 广告配置
     */
    public static void init(final AdConfig config) {
        if (initialized) {
            return;
        }
        // Set before the background work runs, so isInitialized can be true and later calls return
        // early while SDKs are not yet registered.
        initialized = !initialized;
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public void run() {
                synchronized (AdManager.class) {
                    AdPlacementRegistry.applyConfig(config);
                    registerSdks();
                }
            }
        });
    }

    /**
     * Each SDK is registered once. Third-party SDKs are initialized and preloaded only when ads
     * are enabled and the config names them; ixrizaAd is always initialized.
     */
    public static synchronized void registerSdks() {

        // Each third-party loader is put in the map even when it is not initialized here, which
        // leaves the initialized check in getAdCache to set it up later.
        if (sdks.get("mobvista") == null) {
            sdks.put("mobvista", MobvistaAdLoader.getInstance());
            if (AdPlacementRegistry.isEnabled() && AdPlacementRegistry.hasSdk
                    ("mobvista")) {
                initSdkForPlace(MobvistaAdLoader.getInstance(), "mobvista");
            }
        }
        if (sdks.get("facebook") == null) {
            sdks.put("facebook", FacebookAdLoader.getInstance());
            if (AdPlacementRegistry.isEnabled() && AdPlacementRegistry.hasSdk
                    ("facebook")) {
                initSdkForPlace(FacebookAdLoader.getInstance(), "facebook");
            }
        }
        if (sdks.get("admob") == null) {
            sdks.put("admob", AdmobProvider.getInstance());
            if (AdPlacementRegistry.isEnabled() && AdPlacementRegistry.hasSdk
                    ("admob")) {
                initSdkForPlace(AdmobProvider.getInstance(), "admob");
            }
        }

        if(sdks.get("ixrizaAd") == null) {
            sdks.put("ixrizaAd", IxrizaAdProvider.getInstance());
            initSdk(IxrizaAdProvider.getInstance());
        }
    }

    private static void initSdk(AdCache cache) {
        if (cache != null) {
            cache.init(AppGlobals.context);
        }
    }

    /**
     * Initializes the cache, then preloads every place id the registry holds for sdkId; an SDK
     * with no place ids is only initialized.
     */
    private static void initSdkForPlace(AdCache cache, String sdkId) {
        initSdk(cache);
        if (sdkId != null) {
            HashSet<String> placeIds = AdPlacementRegistry.getPlaceIds(sdkId);
            if (placeIds != null && placeIds.size() != 0) {
                for (String placeId : placeIds) {
                    cache.preload(placeId);
                }
            }
        }
    }

    /**
     * Returns -1 for a null or incomplete adInfo, an SDK id not in the supported set or a missing
     * cache, and 0 when there is no local ad info; otherwise the cache decides. The supported set
     * is filled by applyConfig, so before the config is applied every call gives -1.
     */
    public static synchronized int getAdStatus(AdInfo adInfo) {
        int status = -1;
        if (adInfo != null
                && adInfo.getSdkId() != null
                && adInfo.getPlaceId() != null) {
            if (AdPlacementRegistry.isSdkSupported(adInfo.getSdkId())){
                if (adInfo.getLocalAdInfo() == null) {
                    status = 0;
                } else {
                    AdCache cache = getAdCache(adInfo);
                    if (cache != null) {
                        status = cache.getAdStatus(adInfo);
                    }
                }
            }
        }
        return status;
    }

    public static AdDetail createAdView(AdInfo adInfo) {
        return getAdCache(adInfo) == null ? null : getAdCache(adInfo).createView(adInfo);
    }

    /**
     * False for an unregistered SDK id; otherwise the SDK's own shouldShow decides.
     */
    public static boolean canShowAd(String sdkId, Object type, Object obj) {
        return getSdk(sdkId) != null && getSdk(sdkId).shouldShow(type, obj);
    }

    /**
     * Package-private lookup used by AdHolder; an uninitialized cache is initialized and its
     * places preloaded before it is returned.
     */
    static synchronized AdCache getAdCache(AdInfo adInfo) {
        AdCache cache = null;
        if (adInfo != null && sdks != null) {
            cache = sdks.get(adInfo.getSdkId());
            if (cache == null) {
                cache = null;
            } else if (cache != null && !cache.initialized) {
                initSdkForPlace(cache, adInfo.getSdkId());
            }
        }
        return cache;
    }

    private static synchronized AdCache getSdk(String sdkId) {
        if (sdkId != null && sdks != null) {
            return sdks.get(sdkId);
        }
        return null;
    }

    public static boolean isInitialized(){
        return initialized;
    }

    /**
     * Only acts when at least one SDK is registered; with an empty map the logger, registry and
     * initialized flag are left unchanged. After a full reset, init can run again.
     */
    public static synchronized void destroy() {
        if (sdks != null && sdks.size() != 0) {
            Set<Map.Entry<String, AdCache>> entrys = sdks.entrySet();
            for (Map.Entry<String, AdCache> entry : entrys) {
                AdCache cache = entry.getValue();
                if (cache != null) {
                    cache.destroy();
                }
            }
            sdks.clear();
            logger = null;
            AdPlacementRegistry.reset();
            initialized = false;
        }
    }

    /**
     * The listener receives every event passed to AdSdkAdapter.logEvent and logEventExtra; passing
     * null turns reporting off.
     */
    public static void setLogger(AdEventListener temp) {
        logger = temp;
    }

    static AdEventListener getLogger() {
        return logger;
    }
}
