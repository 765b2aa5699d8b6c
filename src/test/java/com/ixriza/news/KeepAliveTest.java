/*
 * Starts the app against the test server with hotWidgetSwitch turned on in the served config. It
 * waits until the remote settings are loaded, then checks that start-up left a pending job that
 * runs LiveJobService. Finally it runs that job by hand and checks which service the job starts.
 */
package com.ixriza.news;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixriza.business.framework.alive.LiveJobService;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.settings.hotnews.HotNewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive job: scheduled at start; each run restarts the hot-news service while the remote switch is on. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void jobRunRestartsHotNewsServiceWhenSwitchOn() {
        // The switch goes into the server's config state before the app starts, so the first
        // config fetch already returns it.
        JsonObject settings = AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonObject("settings");
        settings.addProperty("hotWidgetSwitch", "on");
        AppRunner.startToMain();
        // Idles for up to 100 rounds until apiSettings holds a value; if it never does, the loop
        // simply ends and the later asserts fail instead.
        for (int i = 0; i < 100 && RemoteConfig.SingletonHolder.getInstance().apiSettings.get() == null; i++) {
            AppRunner.idle();
        }
        Context app = RuntimeEnvironment.getApplication();
        // getPendingJob returns null when no job is registered under this id, so the next line
        // would then throw instead of failing an assert.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(9966);
        assertEquals(LiveJobService.class.getName(), job.getService().getClassName());
        // The loop body is empty because each call consumes one recorded start; draining them all
        // means the next read sees only what the job run starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services started during the start-up
        }
        // The job runs directly on a created service instance rather than through the scheduler,
        // with null passed for the job parameters.
        Robolectric.buildService(LiveJobService.class).create().get().onStartJob(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The started intent must target HotNewsService and carry the "start" action.
        assertEquals(HotNewsService.class.getName(), started.getComponent().getClassName());
        assertEquals("start", started.getAction());
    }
}
