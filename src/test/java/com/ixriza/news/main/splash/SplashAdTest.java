package com.ixriza.news.main.splash;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.ad.popup.PopupAd;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash ad: listed by the config's showSpace, its image fetched after start, shown on the
 * next launch with skip, countdown and tap; at most once per 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void cachedAdShowsOnNextLaunchAndItsTapOpensItsLink() throws Exception {
        // a fresh process: no splash list or download timer left from an earlier test
        Field instance = SplashTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JsonObject config = AppRunner.server().state("config").getAsJsonObject();
        config.getAsJsonObject("showSpace").getAsJsonArray("list").add(AppRunner.server().state("splashAds").getAsJsonArray().get(0));

        AppRunner.startToMain();
        List<PopupAd> ads = null;
        for (int i = 0; i < 200 && (ads == null || ads.isEmpty() || !ads.get(0).isImageDownloaded()); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            ads = SplashTaskManager.getInstance().getList();
        }
        assertTrue(String.valueOf(ads), ads != null && !ads.isEmpty() && ads.get(0).isImageDownloaded());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.layout_skip));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_bottom).getVisibility());
        assertEquals(1, SplashTaskManager.getInstance().getList().get(0).getShowCount());
        com.ixriza.news.news.region.RegionChooseTest.clickGap();
        splash.findViewById(R.id.layout_task_image).performClick();
        Intent next = AppRunner.waitForNext(splash);
        assertTrue(next.getBooleanExtra("open_from_splash", false));
        MainActivity main = AppRunner.open(MainActivity.class, next);
        Intent link = AppRunner.waitForNext(main);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.org/splash", link.getStringExtra("url"));

        // within 30 minutes the next launch shows no ad, though one show is left
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(again.findViewById(R.id.layout_skip));
    }
}
