package com.ixriza.business.framework.datareport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Base data the host app gives the report SDK. Network and app version have default bodies read
 * from the context, since the app's provider does not supply them.
 */
public interface ReportInfo {
    Context getContext();

    String getAppId();

    String getUserId();

    String getOriginalId();

    String getDeviceId();

    String getChannel();

    String getStore();

    /** Type name of the active network ("WIFI", "MOBILE"), or "" when offline or unknown. */
    default String getNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getTypeName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** versionName of the host package, or "" when it cannot be read. */
    default String getAppVersion() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
