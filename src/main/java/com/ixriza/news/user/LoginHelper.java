/*
 * Gates features behind a logged-in user, who counts as present when the login SDK holds a current
 * UserInfo. checkLogin opens LoginActivity when no user is present. A callback built here defers
 * subscribing to login updates until the original id is ready, and then a cancel event is reported
 * to the ad reporter.
 */
package com.ixriza.news.user;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.news.R;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.statistics.ad.AdReporter;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.sdk.DefaultLoginListener;
import com.ixriza.user.sdk.LoginSdk;

public final class LoginHelper {

    public static boolean isLoggedIn() {
        return UserInfo.getCurrentUserInfo() != null;
    }

    // Subscribes a LoginSdk listener that notifies the AdReporter
    static OriginalIdTracker.OriginalIdCallback createOriginalIdCallback() {
        return new OriginalIdTracker.OriginalIdCallback() {
            @Override
            public void onOriginalIdReady() {
                // Subscribing happens only when onOriginalIdReady fires, not when the callback is
                // created.
                LoginSdk.subscribeUpdate(new DefaultLoginListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Reporting runs in onCancel, after the default listener's own cancel
                        // handling.
                        AdReporter.ReporterHolder.getInstance().reportLogin();
                    }
                });
            }
        };
    }

    /**
     * Returns true when a user is present. Otherwise it records a popup event, starts
     * LoginActivity with the caller's source string as the "source" extra, and returns false so
     * the caller stops its action.
     */
    public static boolean checkLogin(Activity activity, String sourceInfo) {
        if (!isLoggedIn()) {
            SessionTracker.InstanceHolder.getInstance().trackSimpleEvent("loginPopupDisplay");
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("source", sourceInfo);
            activity.startActivity(intent);
            // Fades the login screen in while the current screen plays R.anim.hold.
            activity.overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
            return false;
        }
        return true;
    }
}
