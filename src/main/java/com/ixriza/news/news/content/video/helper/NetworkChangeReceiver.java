/*
 * Passes each received broadcast to the single listener given at construction, as an integer
 * network type. The type is read fresh from the application-wide context, so the intent's contents
 * are ignored.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.NetworkUtils;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkTypeListener listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkTypeChanged(getNetworkType());
        }
    }

    public interface NetworkTypeListener {
        void onNetworkTypeChanged(int networkType);
    }

    // 1: Wi-Fi, 0: unknown, 2: any other network
    public static int getNetworkType() {
        String networkType = NetworkUtils.getNetworkType(NewsApplication.getInstance());
        // The string is mapped to a number. For example, "wifi" yields 1 and "unknown" yields 0.
        // Any other string, including null, yields 2, because the literal's equals returns false
        // for null.
        return "wifi".equals(networkType) ? 1 :
                "unknown".equals(networkType) ? 0 :
                        2;
    }

    public NetworkChangeReceiver(NetworkTypeListener listener) {
        this.listener = listener;
    }
}
