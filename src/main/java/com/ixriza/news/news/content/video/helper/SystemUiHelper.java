/*
 * Toggles an activity's system bars together with a set of companion views. hideSystemUi puts the
 * decor view into full-screen layout (sticky immersive from KitKat on) and sets the views GONE.
 * showSystemUi makes the views visible and resets the bar flags.
 */
package com.ixriza.news.news.content.video.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class SystemUiHelper {

    private Activity activity;
    private View[] views;

    public SystemUiHelper(Activity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    public final void hideSystemUi() {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out as if the bars were already
        // hidden, so hiding the status bar does not shift the layout.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode is only available from KitKat on
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            decorView.setSystemUiVisibility(uiOptions);
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public final void showSystemUi() {
        View decorView = activity.getWindow().getDecorView();
        // This replaces the whole flag set rather than clearing bits, so it drops every flag
        // hideSystemUi set, and any flag set elsewhere too.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }
}
