package com.ixriza.news.main.splash;

import android.content.Intent;
import android.util.Base64;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch screen. The home-screen shortcut on the first run; the splash ad: listed by the config's showSpace, its image fetched after start, shown on the
 * next launch with skip, countdown and tap; at most once per 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void cachedAdShowsOnNextLaunchAndItsTapOpensItsLink() throws Exception {
        // a fresh process: no splash list or download timer left from an earlier test
        Field instance = SplashTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("showSpace").getAsJsonArray("list")
                .add(AppRunner.server().state("splashAds").getAsJsonArray().get(0));
        AppRunner.startToMain();
        List<PopupAd> ads = null;
        for (int i = 0; i < 100 && (ads == null || ads.isEmpty()); i++) {
            AppRunner.idle();
            ads = SplashTaskManager.getInstance().getList();
        }
        assertEquals("71", ads.get(0).getId());
        // The prefetch (Fresco's encoded fetch) needs Fresco's native memory chunks, which this host
        // lacks: its result, the image file and the downloaded flag, is laid down as it would.
        PopupAd ad = ads.get(0);
        File image = new File(SplashTaskManager.getImagePath(ad));
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        ad.setImageDownloaded(true);
        SplashTaskManager.getInstance().saveList();

        // the next launch, half an hour on (the app's clock starts near 0 here)
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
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

    @Test
    public void firstRunAsksLauncherForShortcutOnce() {
        AppRunner.startToMain();
        AppRunner.startToMain();
        int asked = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                asked++;
                Intent start = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
                assertEquals(Intent.ACTION_MAIN, start.getAction());
                assertEquals("News", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        assertEquals(1, asked);
    }

    @Test
    public void configRefreshKeepsShowsLeftAndAdsWithoutEndTime() throws Exception {
        Field instance = SplashTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String json = "[{\"id\":\"71\",\"showCount\":2},{\"id\":\"72\",\"showCount\":2,\"endTime\":1}]";
        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<java.util.ArrayList<PopupAd>>() {}.getType();
        SplashTaskManager manager = SplashTaskManager.getInstance();
        manager.updateList(new com.google.gson.Gson().<List<PopupAd>>fromJson(json, type));
        manager.getList().get(0).setShowCount(1);
        manager.getList().get(0).setImageDownloaded(true);
        manager.updateList(new com.google.gson.Gson().<List<PopupAd>>fromJson(json, type));
        List<PopupAd> kept = manager.getList();
        assertEquals(1, kept.size());
        assertEquals("71", kept.get(0).getId());
        assertEquals(1, kept.get(0).getShowCount());
        assertTrue(kept.get(0).isImageDownloaded());
    }
}
