/* Stand-in for Facebook Audience Network (4.x native ads API): only the members the app calls; no network. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** loadAd() builds the ad from the placement id and reports it on the main thread. */
public class NativeAd implements Ad {
    private static int count;
    private final String placementId;
    private AdListener listener;
    private String id;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, nothing is fetched: onAdLoaded is just posted to the main thread, and
     * onError and onLoggingImpression are never called.
     */
    public void loadAd() {
        id = placementId + "#" + (++count);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdBody() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    /**
     * Icon and cover images have a null URL.
     */
    public Image getAdIcon() {
        return new Image(null);
    }

    public Image getAdCoverImage() {
        return new Image(null);
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
