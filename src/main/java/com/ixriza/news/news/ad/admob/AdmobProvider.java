/*
 * A lazily created singleton loads AdMob native ads for each placement ID, stores them through the
 * inherited AdCache, and turns stored ads into AdDetail records. The init method hands the context
 * to the base class and starts the Mobile Ads SDK; it should run before preload, because preload
 * passes the inherited context to each loader builder. The preload method builds one AdLoader per
 * placement and reuses it. Its success and failure callbacks record a timestamp, cache the ad,
 * clear the placement's in-flight flag and log the outcome. The createView, shouldShow and
 * getAdStatus methods inspect a cached payload and branch on whether it is an app-install ad or a
 * content ad.
 */
package com.ixriza.news.news.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ixriza.news.news.ad.AdCache;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.ad.model.AdDetail;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdmobProvider extends AdCache<NativeAd> {

    /**
     * The field is volatile so that, under double-checked locking, another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile AdmobProvider instance = null;

    ConcurrentHashMap<String, AdLoader> loaders = new ConcurrentHashMap<>();

    private AdmobProvider() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static AdmobProvider getInstance() {
        if (instance == null) {
            synchronized (AdmobProvider.class) {
                if (instance == null) {
                    instance = new AdmobProvider();
                }
            }
        }

        return instance;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The base init runs first, then the Mobile Ads SDK is started with the application ID
        // string.
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    public final String getSdkId() {
        // The same "admob" literal is passed as the source in createView and in the view binder's
        // click event.
        return "admob";
    }

    @Override
    public final void preload(final String placeId) {
        super.preload(placeId);
        // A load starts only when isEnabled reports false for the place. enablePlace is called
        // before the request, and disablePlace is called in every success and failure callback, so
        // the flag brackets the in-flight request and repeated preloads do not stack requests.
        if (!isEnabled(placeId)) {
            enablePlace(placeId);

            if (loaders == null) {
                loaders = new ConcurrentHashMap<>();
            }
            // Loaders are kept per place ID, so the builder and its listeners are created once per
            // place. Every later preload still sends a fresh loadAd on the stored loader.
            AdLoader loader = loaders.get(placeId);
            if (loader == null) {
                // The native options ask for actual image assets rather than URLs only, a single
                // image, portrait orientation and AdChoices in the top-right corner. Because image
                // assets are returned, the view binder can call getDrawable on the first image.
                loader = new AdLoader.Builder(context, placeId)
                        .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                                if (timestampStore != null) {
                                    timestampStore.recordTime(placeId);
                                }

                                addCache(placeId, nativeAppInstallAd);
                                disablePlace(placeId);
                                String mediaType = "-1";
                                VideoController videoController = nativeAppInstallAd.getVideoController();
                                if (videoController != null) {
                                    if (videoController.hasVideoContent()) {
                                        mediaType = "video";
                                    } else {
                                        if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
                                            mediaType = "photo";
                                        }
                                    }
                                }

                                // A successful load logs a status of 1 with the headline, or an
                                // empty string when the headline is null, and the derived media
                                // type.
                                logEventExtra(placeId, 1, nativeAppInstallAd.getHeadline() == null ? "" : nativeAppInstallAd.getHeadline().toString(), mediaType);
                            }
                        })
                        .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                                if (timestampStore != null) {
                                    timestampStore.recordTime(placeId);
                                }

                                addCache(placeId, nativeContentAd);
                                disablePlace(placeId);

                                String mediaType = "-1";
                                if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                                    mediaType = "photo";
                                }

                                logEventExtra(placeId, 1, nativeContentAd.getHeadline() == null ? "" : nativeContentAd.getHeadline().toString(), mediaType);
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setRequestMultipleImages(false)
                                .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                disablePlace(placeId);

                                String errorStr = "unknown error";
                                switch (errorCode) {
                                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                        errorStr = "internal error";
                                        break;
                                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                        errorStr = "invalid request";
                                        break;
                                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                        errorStr = "network error";
                                        break;
                                    case AdRequest.ERROR_CODE_NO_FILL:
                                        errorStr = "no fill";
                                        break;
                                }

                                new StringBuilder("[admob] load ad error , errorCode = ").append(errorCode).append(" error message = ").append(errorStr);
                                logEvent(placeId, errorCode, errorStr);
                            }
                        }).build();

                loaders.put(placeId, loader);
            }

            // Each load sends a newly built PublisherAdRequest with no targeting.
            loader.loadAd((new PublisherAdRequest.Builder()).build());
        }
    }

    @Override
    public final AdDetail createView(AdInfo adInfo) {
        AdDetail view = null;
        if (adInfo != null && adInfo.getLocalAdInfo() != null && adInfo.getLocalAdInfo() instanceof NativeAd) {
            if (adInfo.getLocalAdInfo() instanceof NativeAppInstallAd) {
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) adInfo.getLocalAdInfo();
                String mediaUrl = joinImageUrls(nativeAppInstallAd.getImages());
                String mediaType = "-1";
                VideoController videoController = nativeAppInstallAd.getVideoController();
                if (videoController != null) {
                    if (videoController.hasVideoContent()) {
                        mediaType = "video";
                    } else {
                        if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
                            mediaType = "photo";
                        }
                    }
                }

                view = new AdDetail(adInfo.getSdkId(), adInfo.getPlaceId(), nativeAppInstallAd.getHeadline() == null ? "" : nativeAppInstallAd.getHeadline().toString(), "admob", mediaUrl, nativeAppInstallAd.getBody() == null ? "" : nativeAppInstallAd.getBody().toString(), mediaType);
            } else if (adInfo.getLocalAdInfo() instanceof NativeContentAd) {
                NativeContentAd nativeContentAd = (NativeContentAd) adInfo.getLocalAdInfo();
                String mediaUrl = joinImageUrls(nativeContentAd.getImages());
                String mediaType = "-1";
                if (nativeContentAd.getImages() != null && nativeContentAd.getImages().size() > 0) {
                    mediaType = "photo";
                }
                view = new AdDetail(adInfo.getSdkId(), adInfo.getPlaceId(), nativeContentAd.getHeadline() == null ? "" : nativeContentAd.getHeadline().toString(), "admob", mediaUrl, nativeContentAd.getBody() == null ? "" : nativeContentAd.getBody().toString(), mediaType);
            }
        }
        return view;
    }

    /**
     * The URIs are joined with commas and no trailing separator. A null URI adds an empty segment,
     * so images with URIs a, null and b give "a,,b". A null or empty list gives "".
     */
    private static String joinImageUrls(List<NativeAd.Image> images) {
        StringBuilder builder = new StringBuilder();
        if (images != null && images.size() > 0) {
            boolean first = true;
            for (NativeAd.Image image : images) {
                if (first) {
                    first = false;
                } else {
                    builder.append(",");
                }

                builder.append(image.getUri() == null ? "" : image.getUri().toString());
            }
        }
        return builder.toString();
    }

    @Override
    public final boolean shouldShow(Object source, Object target) {
        if (source == null || target == null) {
            return false;
        }

        if (source instanceof NativeContentAd
                && target instanceof NativeAppInstallAd) {
            return false;
        } else if (source instanceof NativeAppInstallAd
                && target instanceof NativeContentAd) {
            return false;
        }

        if (source instanceof NativeAd
                && target instanceof NativeAd) {
            return source.equals(target);
        }

        return false;
    }

    @Override
    public final int getAdStatus(AdInfo adInfo) {
        int adStatus = -1;
        if (adInfo != null && adInfo.getLocalAdInfo() != null) {
            if (adInfo.getLocalAdInfo() instanceof NativeAppInstallAd) {
                adStatus = 1003;
            } else if (adInfo.getLocalAdInfo() instanceof NativeContentAd) {
                adStatus = 1002;
            }
        } else {
            adStatus = 0;
        }
        return adStatus;
    }
}
