/* Stand-in for the Mobvista SDK (msdk 8.x native ads): only the members the app calls; no network. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** load() builds "ad_num" campaigns from the placement id and reports them on the main thread. */
public class MvNativeHandler {
    private static int count;
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public static Map<String, Object> getNativeProperties(String placeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", placeId);
        return map;
    }

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        adListener = listener;
    }

    /**
     * The listener is dropped here, so redirection and download callbacks never fire, unlike the
     * SDK, which reports them.
     */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    /**
     * Never fails here: onAdLoadError is not called.
     */
    public void load() {
        Object num = properties.get("ad_num");
        int n = num instanceof Integer ? (Integer) num : 1;
        final List<Campaign> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int c = ++count;
            list.add(new Campaign(properties.get("unit_id") + "#" + c, "Ad " + properties.get("unit_id")));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(list, 0);
                }
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
    }

    public void release() {
        adListener = null;
    }
}
