/*
 * Drives the Settings tab of a Robolectric-hosted main screen through the SettingsSteps helpers
 * and checks that each row either changes a stored setting or starts the screen it links to. The
 * first test walks font size, night mode, push, region, terms and privacy in one activity, so each
 * block works from the state the blocks before it left. The rating test edits the fake server's
 * config before Settings is opened. The avatar test builds raw touch streams with drag and touch,
 * which feed the avatar layout as a window would and advance the main looper between events so its
 * animations move on.
 */
package com.ixriza.news.settings;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.settings.fontsize.FontSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ixriza.news.AppRunner.click;
import static com.ixriza.news.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab's rows: font size, night mode, push switch, region, terms and privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    @Test
    public void eachRowSetsItsValueOrOpensItsScreen() {
        // openSettings starts the main screen and taps the Settings tab, so each id lookup below
        // resolves among the shown Settings rows.
        MainActivity main = SettingsSteps.openSettings();
        SettingsManager settings = SettingsManager.getInstance();

        // The font-size row opens a dialog, and the choice is clicked by its visible label in the
        // latest dialog's window. idle lets the pick reach both the settings store and the row's
        // value text.
        tap(main.findViewById(R.id.settings_item_font_size));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Large");
        AppRunner.idle();
        assertEquals(FontSize.LARGE, settings.settingsStore.fontSize);
        assertEquals("Large", ((TextView) main.findViewById(R.id.settings_item_font_size).findViewById(R.id.tv_value)).getText().toString());

        // The mode is read first so the check holds whichever mode the run starts in. After one
        // tap the mode is its negation, and the saved uimode_key names the new mode: starting in
        // day mode stores NIGHT.
        boolean night = settings.isNightMode();
        tap(main.findViewById(R.id.settings_item_night_node).findViewById(R.id.cb_switch));
        AppRunner.idle();
        assertEquals(!night, settings.isNightMode());
        assertEquals(night ? "DAY" : "NIGHT", main.getSharedPreferences("uimode_status", Context.MODE_PRIVATE).getString("uimode_key", null));

        View push = main.findViewById(R.id.settings_item_push);
        boolean pushOn = ((CompoundButton) push.findViewById(R.id.cb_switch)).isChecked();
        tap(push.findViewById(R.id.cb_switch));
        // the switch is applied 700 ms after the toggle
        org.robolectric.shadows.ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(!pushOn, com.ixriza.news.push.PushManager.getInstance().isPushEnabled());
        // The tip follows the state before the tap. If pushOn was true, the tap turned push off
        // and the tip must be VISIBLE; if pushOn was false, it must be GONE.
        assertEquals(pushOn ? View.VISIBLE : View.GONE, push.findViewById(R.id.tv_tip).getVisibility());

        // Earlier rows may have queued started activities. Clearing the queue makes waitForNext
        // return the region screen's intent, not a stale one.
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.settings_item_region));
        Intent region = AppRunner.waitForNext(main);
        assertEquals("settings", region.getStringExtra("open_source"));

        // Terms and privacy are each checked on the url extra of the next intent taken from the
        // queue, which the region check has already emptied.
        tap(main.findViewById(R.id.settings_item_terms_of_service));
        assertEquals("http://www.newsapp.example/terms-of-service/", AppRunner.waitForNext(main).getStringExtra("url"));
        tap(main.findViewById(R.id.settings_item_privacy_policy));
        assertEquals("http://www.newsapp.example/privacy-policy/", AppRunner.waitForNext(main).getStringExtra("url"));
    }

    @Test
    public void ratingRowOpensTheStorePageAndVersionIsShown() {
        String store = "market://details?id=com.ixriza.news";
        // The fake server's config is edited before the app starts, so the rating settings it
        // serves carry the store URI the row should open.
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("appCenter").getAsJsonObject("ratingSettings").addProperty("ratingUrl", store);
        MainActivity main = SettingsSteps.openSettings();
        // The test waits until the remote config's rating settings have loaded before tapping, so
        // the row can use the edited URI.
        AppRunner.waitUntil(() -> com.ixriza.news.base.config.RemoteConfig.SingletonHolder.getInstance().appCenterRatingSettings.get() != null);
        assertEquals(main.getString(R.string.news_setting_current_version_title) + " V" + com.ixriza.news.base.util.AppInfoUtils.getVersionName(main),
                ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.settings_item_rating));
        Intent rate = AppRunner.waitForNext(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The row must hand the store URI to ACTION_VIEW as the intent's data, not as an extra.
        assertEquals(store, rate.getDataString());
    }

    @Test
    public void avatarDraggedWhileLoggedInIsFollowedThenSpringsBack() throws Exception {
        // freshProcess drops any signed-in user and settings that earlier tests left, so the first
        // drag is made while logged out.
        SettingsSteps.freshProcess();
        MainActivity main = SettingsSteps.openSettings();
        ViewGroup layout = main.findViewById(R.id.avatar_animate_layout);
        // The layout's last child is the dragged lead avatar, and the one before it is its
        // follower. Child 0 ends the chain and is checked as well.
        View lead = layout.getChildAt(layout.getChildCount() - 1);
        View follower = layout.getChildAt(layout.getChildCount() - 2);
        // The lead's resting top is the baseline for both the logged-out check and the spring-back
        // check.
        int top = lead.getTop();
        // logged out the avatar stays put; the finger on its centre, then down 300 px
        float[] finger = drag(layout, lead);
        assertEquals(top, lead.getTop());
        // The gesture is closed with UP at the finger's last position, so the next drag starts
        // fresh.
        touch(layout, MotionEvent.ACTION_UP, finger[0], finger[1]);

        // signIn returns to this same main activity, so layout and lead still refer to live views.
        SettingsSteps.signIn(main, R.id.layout_fb_login);
        finger = drag(layout, lead);
        // When logged in, the lead follows the finger. The 300 px drag passes if the top moved
        // more than 200 px.
        assertTrue(lead.getTop() > top + 200);
        // the next avatar springs after the dragged one, the rest after it
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // After two seconds of looper time, the follower and the first child each sit within 2 px
        // of the lead.
        assertEquals(lead.getTop(), follower.getTop(), 2);
        assertEquals(lead.getTop(), layout.getChildAt(0).getTop(), 2);

        touch(layout, MotionEvent.ACTION_UP, finger[0], finger[1]);
        // Three seconds after release, the lead must be back exactly at its resting top, and child
        // 0 within 2 px of it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(top, lead.getTop());
        assertEquals(top, layout.getChildAt(0).getTop(), 2);
    }

    /** Events as the window hands them to the layout: down on the avatar's centre, then 300 px down. */
    static float[] drag(View layout, View avatar) {
        // Screen coordinates of the avatar's centre are used because touch turns raw screen
        // positions into the layout's own.
        int[] at = new int[2];
        avatar.getLocationOnScreen(at);
        float x = at[0] + avatar.getWidth() / 2f;
        float y = at[1] + avatar.getHeight() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        // Ten MOVE events of 30 px each walk the finger 300 px straight down, and each is followed
        // by a 16 ms looper step. The last move lands at y + 300.
        for (int i = 1; i <= 10; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, x, y + 30 * i);
        }
        // Returns the finger's final raw position, so the caller can send the matching UP there.
        return new float[]{x, y + 300};
    }

    /**
     * Builds one single-pointer event at a raw screen position, dispatches it to the view and then
     * advances the main looper 16 ms, so delayed work tied to the gesture runs before the next
     * event.
     */
    static void touch(View view, int action, float rawX, float rawY) {
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        // Subtracting the view's screen origin gives the view local coordinates. For example, a
        // raw y of 900 on a view whose origin y is 600 arrives as 300.
        ev.offsetLocation(-origin[0], -origin[1]);
        view.dispatchTouchEvent(ev);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
