/*
 * Answers connectivity questions through ConnectivityManager: is an active network connected, is
 * Wi-Fi connected, may content load automatically (the same as the Wi-Fi check), and what short
 * label fits the active network. The first three take the system service from the application
 * instance, while getNetworkType uses the context it is given. A missing service or missing
 * network info counts as no connection or "unknown".
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixriza.news.NewsApplication;

/**
 * 网络状态相关
 */
public final class NetworkUtils {

    /**
     * Requires the active network to be both connected and available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) NewsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo net = cm.getActiveNetworkInfo();
        return net != null && net.isConnected() && net.isAvailable();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) NewsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // Looks up the Wi-Fi network by type rather than reading the active network.
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected() && mWifi.isAvailable();
    }

    /**
     * Full GIFs load by themselves only on Wi-Fi; elsewhere a tap starts them.
     */
    public static boolean isAutoLoadAllowed() {
        return isWifiConnected();
    }

    public static String getNetworkType(Context context) {
        String netType;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager == null) {
            return "unknown";
        }
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();

        // Uses isConnectedOrConnecting, so a network that is still connecting gets a label too,
        // unlike in isNetworkAvailable.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return "unknown";
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_VPN:
                netType = "vpn";
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // LTE maps to "4g"; UMTS, the HSPA family, EVDO and eHRPD map to "3g"; GPRS, EDGE,
                // CDMA, 1xRTT and iDEN map to "2g". Any other subtype, including ones not listed
                // such as NR, falls through to "mobile".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = "3g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = "2g";
                        break;
                    default:
                        netType = "mobile";
                        break;
                }
                break;
            // Network types not listed, such as Ethernet or Bluetooth, are labelled "unknown".
            default:
                netType = "unknown";
                break;
        }
        return netType;
    }
}
