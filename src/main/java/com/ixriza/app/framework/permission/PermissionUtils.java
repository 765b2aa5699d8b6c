/*
 * Static helpers for the requester. They check a permission's state with the call that fits the
 * app's target SDK, send the system request under RC_NORMAL, ask whether a rationale may be shown,
 * and read the manifest's requested permissions into a process-wide cache.
 */
package com.ixriza.app.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getName();


    /**
     * On Android 6.0 and later, an app that targets 6.0 or later uses ContextCompat. An app that
     * targets an older SDK uses PermissionChecker, which also consults app-ops, where revocations
     * of legacy apps are recorded. Older devices and a failed package lookup fall through to
     * ContextCompat.
     */
    static int checkSelfPermission(Context context, String permission) {
        try {
            int targetSDKVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSDKVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, PermissionRequester.RC_NORMAL);
    }


    /**
     * A null activity or an empty name counts as "can show rationale", and the requester reads
     * that as an ordinary denial rather than a permanent one.
     */
    static boolean shouldShowRationale(Activity activity, String permission) {
        return activity == null || TextUtils.isEmpty(permission) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Filled once per process by getRequestedPermissions and returned by reference to every
     * caller.
     */
    private static Set<String> permissionCache;

    static synchronized Set<String> getRequestedPermissions(Context context) {
        if (permissionCache != null) return permissionCache;

        // The cache is assigned before the lookup, so a failed lookup leaves an empty set cached,
        // and later calls return it without retrying.
        permissionCache = new HashSet<>(1);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            final String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                Collections.addAll(permissionCache, requestedPermissions);
            }
        }

        return permissionCache;
    }
}
