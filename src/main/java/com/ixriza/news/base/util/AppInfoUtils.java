/*
 * Reads this app's version name and code from the PackageManager, checks whether another package
 * is installed, and opens a URL with an ACTION_VIEW intent. Lookup failures fall back to an empty
 * name, version code 0 or false rather than propagating.
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * app信息
 */
public final class AppInfoUtils {
    /**
     * Looks up the package through the application context and returns an empty string if the
     * lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            Context appContext = context.getApplicationContext();
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Only NameNotFoundException is caught; in that case the result is 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Does nothing for a null context or an empty url. If no app can handle the URI, the exception
     * from startActivity is printed and swallowed.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws for a package that is not present, which leaves info null. A false
     * result therefore means not installed or lookup failed.
     */
    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(targetPackage, 0);
        } catch (Exception ignored) {
        }
        return info != null;
    }
}
