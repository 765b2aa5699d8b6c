/*
 * Exercises the hot-news notification against the fake server. The remote switch in the config
 * decides whether Settings shows the hot-news row. With the row on, HotNewsService is started, and
 * its foreground notification carries a headline. Tapping the headline goes through WidgetActivity
 * to the article screen. LiveJobService's job restarts the service while the switch is on, and not
 * after the switch is turned off. The second test changes the region and checks that the row and
 * the service follow the switch the server gives for it.
 */
package com.ixriza.news.settings.hotnews;

import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriza.business.framework.alive.LiveJobService;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.settings.SettingsSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot-news notification: on in Settings, loaded from the server, its title tapped, kept alive, switched off. */
@RunWith(RobolectricTestRunner.class)
public class HotNewsTest {

    @org.junit.Before
    public void freshProcess() {
        // Resets the in-memory user and settings store before each test, since both tests expect
        // default settings.
        SettingsSteps.freshProcess();
    }

    @Test
    public void onByDefaultInSettingsShowsHotNewsTapOpensItKeptAliveUntilSwitchedOff() {
        // the server's remote switch for the hot-news notification is on
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonObject("settings").addProperty("hotWidgetSwitch", "on");
        MainActivity main = SettingsSteps.openSettings();
        View row = main.findViewById(R.id.settings_item_hot_pot);
        assertEquals(View.VISIBLE, row.getVisibility());
        CompoundButton toggle = row.findViewById(R.id.cb_switch);
        // With the remote switch on and no stored choice, the toggle starts checked. Opening
        // Settings has already asked to start the service with the "start" action.
        assertTrue(toggle.isChecked());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("start", start.getAction());

        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given one start command.
        HotNewsService service = Robolectric.buildService(HotNewsService.class, start).create().startCommand(0, 1).get();
        Notification shown = null;
        // The foreground notification is polled, idling the looper up to 50 times, since it may
        // not be posted at once.
        for (int i = 0; i < 50 && shown == null; i++) {
            AppRunner.idle();
            shown = shadowOf(service).getLastForegroundNotification();
        }
        assertNotNull(shown);
        // The notification's RemoteViews are inflated against the app context, giving real views
        // whose text and click handlers can be checked.
        View content = shown.contentView.apply(RuntimeEnvironment.getApplication(), null);
        TextView title = content.findViewById(R.id.tv_messages);
        assertEquals("City council approves new park", title.getText().toString());
        // the notification's view, drawn by the system outside the app's windows
        title.performClick();
        // The title's click fires its pending intent, which is recorded as an activity started
        // from the application.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), open.getComponent().getClassName());
        // which opens the headline's article
        Intent article = AppRunner.waitForNext(AppRunner.open(WidgetActivity.class, open));
        assertEquals(H5ContentActivity.class.getName(), article.getComponent().getClassName());
        // The article intent is checked on the content id it carries, and the opened screen on a
        // text it shows.
        com.ixriza.news.news.board.data.ContentInfo info = article.getParcelableExtra(com.ixriza.news.news.NewsNavigator.EXTRA_CONTENT_INFO);
        assertEquals(1001, info.getContentSelfId());
        assertTrue(AppRunner.waitForText(AppRunner.open(H5ContentActivity.class, article), "Sport Now").contains("Sport Now"));

        // the keep-alive job, scheduled at the app's start, restarts the service while it is on
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The keep-alive job was scheduled at app start with a minimum latency of 60000 ms, one
        // minute.
        assertEquals(60000, jobs.getPendingJob(9966).getMinLatencyMillis());
        // The job is run by hand with null parameters and is judged by the service start it
        // requests.
        Robolectric.buildService(LiveJobService.class).create().get().onStartJob(null);
        assertEquals(HotNewsService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // switched off: stopped, and no longer restarted
        AppRunner.tap(toggle);
        // Tapping the toggle off stops the service at once, as the stopped-services queue shows.
        assertEquals(HotNewsService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // 700 ms of looper time lets the switch's delayed work finish. Clearing the started
        // services then means the next check sees only what the job starts.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.buildService(LiveJobService.class).create().get().onStartJob(null);
        // With the switch off, the job starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A new region picked from Settings: its name shown, the hot-news switch asked again and followed. */
    @Test
    public void regionPickRefreshesRegionRowAndHotNewsFlag() {
        MainActivity main = SettingsSteps.openSettings();
        View row = main.findViewById(R.id.settings_item_hot_pot);
        // Without the remote switch in the config, the row starts hidden.
        assertEquals(View.GONE, row.getVisibility());
        // the server turns the notification on for the region the user moves to
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonObject("settings").addProperty("hotWidgetSwitch", "on");
        // Both queues are cleared, so the next activity is the region chooser and the next service
        // is the one the new region's switch starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppRunner.tap(main.findViewById(R.id.settings_item_region));
        com.ixriza.news.news.region.RegionChooseActivity choose = AppRunner.open(com.ixriza.news.news.region.RegionChooseActivity.class, AppRunner.waitForNext(main));
        AppRunner.waitForText(choose, "North");
        AppRunner.click(choose.findViewById(R.id.recyclerview), "North");
        // The chooser finishes after a pick, and the row's visibility changes only once the switch
        // has been fetched again, so the test waits for both.
        AppRunner.waitUntil(choose::isFinishing);
        AppRunner.waitUntil(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("North", ((TextView) main.findViewById(R.id.settings_item_region).findViewById(R.id.tv_value)).getText().toString());
        assertEquals(View.VISIBLE, row.getVisibility());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HotNewsService.class.getName(), start.getComponent().getClassName());
    }
}
