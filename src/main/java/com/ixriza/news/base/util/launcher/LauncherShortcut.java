/*
 * Finds the app that answers the home intent and queries its favorites content provider for a row
 * with a given title. Separately, records in the shared prefs file "news_sp_main" that a shortcut
 * was made. The two methods share no state.
 */
package com.ixriza.news.base.util.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.SharedPrefs;

/**
 * Home-screen shortcut helpers.
 */
public final class LauncherShortcut {

    private LauncherShortcut() {
    }

    /**
     * True when the default launcher already shows a shortcut titled appName (read from the
     * launcher's favorites provider; false when it cannot be read).
     */
    public static boolean isDefaultLauncher(String appName) {
        Context context = NewsApplication.getInstance();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolves the activity that answers the home intent; a null result or one without
        // activityInfo gives false.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        // The provider authority is that launcher's package name plus ".settings". If the launcher
        // has no such provider, the query returns null or throws, and both end in false.
        Uri uri = Uri.parse("content://" + info.activityInfo.packageName + ".settings/favorites?notify=true");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"title"}, "title=?", new String[]{appName}, null);
            // Any matching row counts, so duplicate shortcuts with the same title still give true.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Closed in finally, so the cursor is released on the true, false and exception paths
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void markShortcutCreated() {
        SharedPrefs.putBoolean("news_sp_main", "has_created_shortcut", true);
    }
}
