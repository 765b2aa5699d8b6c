package com.ixriza.news.config;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote config's update prompt: read at start, shown on the main screen, its button opening the store. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    static void setVersion(String json) {
        JsonObject appCenter = AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("appCenter");
        appCenter.add("version", new JsonParser().parse(json));
    }

    /** Starts, waits until the config is applied, and starts again (the prompt shows on MainActivity). */
    static MainActivity startTwice() throws InterruptedException {
        AppRunner.startToMain();
        for (int i = 0; i < 100 && RemoteConfig.SingletonHolder.getInstance().appCenterVersion.get() == null; i++) {
            AppRunner.idle();
        }
        return AppRunner.startToMain();
    }

    @Test
    public void updatePromptOpensUpdateUrl() throws Exception {
        setVersion("{\"isPrompt\":\"1\",\"lastVer\":\"9.9.9\",\"lastVerType\":\"normal\",\"promptTimes\":\"3\","
                + "\"updateTitle\":\"New version\",\"updateMessage\":\"Faster and lighter\",\"updateUrl\":\"https://example.org/update \"}");
        MainActivity main = startTwice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppRunner.shownText(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("New version", "Faster and lighter")));
        assertTrue(shadowOf(dialog).isCancelable());
        com.ixriza.news.news.region.RegionChooseTest.rowWithText(dialog.getWindow().getDecorView(), main.getString(com.ixriza.news.R.string.news_update_the_app_button)).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.org/update", store.getDataString());
    }

    @Test
    public void milestoneVersionForcesUpdate() throws Exception {
        setVersion("{\"isPrompt\":\"0\",\"lastVer\":\"9.9.9\",\"lastVerType\":\"milestone\","
                + "\"updateTitle\":\"Required update\",\"updateMessage\":\"This version is retired\",\"updateUrl\":\"https://example.org/update\"}");
        startTwice();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.shownText(dialog.getWindow().getDecorView()).contains("Required update"));
        assertFalse(shadowOf(dialog).isCancelable());
    }

}
