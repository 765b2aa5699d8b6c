/*
 * Handles the YouTube player's full-screen requests for an activity. Entering hides the supplied
 * views, sets the full-screen and hide-navigation flags on the decor view (plus sticky immersive
 * from KitKat on) and locks landscape. Leaving reverses each step and locks portrait. When the
 * activity is null or finishing, nothing changes and false is returned.
 */
package com.ixriza.news.news.content.video.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;

import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;

public class FullscreenPlayerHelper implements YoutubeIFramePlayer.FullScreenProcessor {

    private Activity activity;
    private View[] decorViews;

    public FullscreenPlayerHelper(Activity activity, View... views) {
        this.activity = activity;
        this.decorViews = views;
    }

    /**
     * true means hide, so each view becomes GONE; false makes each view VISIBLE.
     */
    private void setViewsVisible(boolean hidden) {
        for (View view : decorViews) {
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void setSystemUiFlags(boolean hidden) {
        int sdkVersion = Build.VERSION.SDK_INT;
        updateSystemUiFlag(hidden, View.SYSTEM_UI_FLAG_FULLSCREEN);
        updateSystemUiFlag(hidden, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        updateSystemUiFlag(hidden, View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            updateSystemUiFlag(hidden, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Reads the decor view's current flags and sets or clears only the given bit, so flags set
     * elsewhere survive. Each call writes the visibility once, so setSystemUiFlags applies its
     * flags in several separate writes.
     */
    private void updateSystemUiFlag(boolean hidden, int flag) {
        View content = activity.getWindow().getDecorView();
        int oldVisibility = content.getSystemUiVisibility();
        int newVisibility = oldVisibility;
        if (hidden) {
            newVisibility |= flag;
        } else {
            newVisibility &= ~flag;
        }

        content.setSystemUiVisibility(newVisibility);
    }

    @Override
    public boolean handleFullScreen(boolean fullscreen) {
        if ((activity == null || activity.isFinishing())) {
            return false;
        }
        if (fullscreen) {
            setViewsVisible(true);
            setSystemUiFlags(true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setViewsVisible(false);
            setSystemUiFlags(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }
}
