/*
 * Exercises MainActivity's tab pager through taps, restarts, key events and a notification,
 * reading the shown tab from the viewpager's current item. The tab indexes run Settings 0, Post 1,
 * Follow 2, News 3. Feed refreshes are counted from the test server's log of article/feed calls.
 * The badge test signs in through SettingsSteps.
 */
package com.ixriza.news.main;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.settings.SettingsSteps;
import com.ixriza.news.settings.hotnews.HotNewsService;
import com.ixriza.news.news.region.RegionChooseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs: the Follow tab kept for the next start, other tabs not; News tapped again
 * refreshes; the unread badge on Settings; the hot-news notification's way in; back twice to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The pager's current page index; 3, News, is where a plain start lands.
     */
    static int shownTab(MainActivity main) {
        return ((BaseViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void followTabIsKeptForNextStartOtherTabsAreNot() {
        MainActivity main = AppRunner.startToMain();
        assertEquals(3, shownTab(main));
        // the four tabs side by side within the screen's width
        int[] at = new int[2];
        for (int i = 0; i < 4; i++) {
            android.view.View tab = ((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(i);
            tab.getLocationOnScreen(at);
            assertTrue(tab.getWidth() > 0 && at[0] >= 0 && at[0] + tab.getWidth() <= main.getResources().getDisplayMetrics().widthPixels);
        }
        AppRunner.click(main, "Follow");
        assertEquals(2, shownTab(main));
        // A new start right after choosing Follow opens on Follow.
        assertEquals(2, shownTab(AppRunner.startToMain()));
        MainActivity again = AppRunner.startToMain();
        AppRunner.click(again, "Post");
        assertEquals(1, shownTab(again));
        // After choosing Post, a new start opens on News rather than Post.
        assertEquals(3, shownTab(AppRunner.startToMain()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = AppRunner.startToMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertTrue(AppRunner.shownText(ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.news_tap_again_to_exit_message)));
        // 2.5 s later, past the two-second window, the next press counts as a first press again.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // Only 1 s after that press, a third press falls inside the window and finishes the
        // activity.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
    static int feedCalls() {
        // Number of article/feed requests the server has logged; it grows by one for each feed
        // fetch.
        return AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("article/feed").size();
    }

    /** Tapping the News tab while on it refreshes the shown board. */
    @Test
    public void newsTabTappedAgainRefreshesShownBoard() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        // The baseline is taken after the first board has loaded, so the initial fetch is not
        // counted.
        int calls = feedCalls();
        AppRunner.tap(((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(3));
        // Exactly one more feed call is expected, and the pager must still be on News.
        assertTrue(AppRunner.waitUntil(() -> feedCalls() == calls + 1));
        assertEquals(3, shownTab(main));
    }

    /** A signed-in user's unread messages show as a badge on the Settings tab. */
    @Test
    public void unreadMessagesBadgeTheSettingsTab() throws Exception {
        SettingsSteps.freshProcess();
        MainActivity main = SettingsSteps.logIn(R.id.layout_fb_login);
        android.view.View settingsTab = ((SmartTabLayout) main.findViewById(R.id.tablayout)).getTabAt(0);
        // Polls until the Settings tab's shown text contains 1, the unread count expected for this
        // signed-in user.
        assertTrue(AppRunner.waitUntil(() -> AppRunner.shownText(settingsTab).contains("1")));
    }

    /** The hot-news notification's settings button opens the main screen on its Settings tab. */
    @Test
    public void hotNewsNotificationSettingsOpensSettingsTab() {
        // With hotWidgetSwitch on, the start queues a service intent, which is taken from the
        // application and run here by hand.
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonObject("settings").addProperty("hotWidgetSwitch", "on");
        AppRunner.startToMain();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        HotNewsService service = Robolectric.buildService(HotNewsService.class, start).create().startCommand(0, 1).get();
        assertTrue(AppRunner.waitUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        // The foreground notification's RemoteViews are inflated into a view so its settings
        // button can be clicked.
        android.view.View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        shown.findViewById(R.id.iv_setting).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening MainActivity with that intent must land on tab 0, Settings.
        assertEquals(0, shownTab(AppRunner.open(MainActivity.class, open)));
    }
}
