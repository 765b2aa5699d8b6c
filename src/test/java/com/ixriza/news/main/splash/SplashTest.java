package com.ixriza.news.main.splash;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ixriza.news.base.ad.popup.PopupAd;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch screen. The home-screen shortcut on the first run; the splash ad: listed by the config's showSpace, its image fetched from the server after start, shown on the
 * next launch with skip, countdown and tap; at most once per 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * The host's part: Fresco's encoded fetch holds the downloaded bytes in native memory chunks,
     * whose library this host lacks; the app's pipeline (its network fetcher and disk cache) is
     * set up again with Fresco's Java-heap chunks instead.
     */
    static void javaMemoryChunks() throws Exception {
        Field field = ImagePipelineFactory.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        ImagePipelineConfig app = (ImagePipelineConfig) field.get(ImagePipelineFactory.getInstance());
        ImagePipelineFactory.shutDown();
        ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setNetworkFetcher(app.getNetworkFetcher()).setMainDiskCacheConfig(app.getMainDiskCacheConfig())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /** The ad listed by the config's showSpace at start, and its image fetched by the app 5 s later. */
    static PopupAd prefetchedAd() throws Exception {
        // a fresh process: no splash list or download timer left from an earlier test
        Field instance = SplashTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        javaMemoryChunks();
        JsonObject served = AppRunner.server().state("splashAds").getAsJsonArray().get(0).getAsJsonObject();
        served.getAsJsonObject("image").addProperty("rightUrl", AppRunner.server().getUrl() + "splash/71.png");
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("showSpace").getAsJsonArray("list").add(served);
        AppRunner.startToMain();
        assertTrue(AppRunner.waitUntil(() -> {
            List<PopupAd> list = SplashTaskManager.getInstance().getList();
            return list != null && !list.isEmpty() && list.get(0).isImageDownloaded();
        }));
        return SplashTaskManager.getInstance().getList().get(0);
    }

    @Test
    public void cachedAdShowsOnNextLaunchAndItsTapOpensItsLink() throws Exception {
        PopupAd ad = prefetchedAd();
        assertEquals("71", ad.getId());
        byte[] image = java.nio.file.Files.readAllBytes(new File(SplashTaskManager.getImagePath(ad)).toPath());
        assertTrue(java.util.Arrays.equals(Base64.decode(PNG, Base64.DEFAULT), image));
        assertTrue(RemoteConfig.SingletonHolder.getInstance().showSpaces.get().getList().get(0).isImageDownloaded());

        // the next launch, half an hour on (the app's clock starts near 0 here)
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.layout_skip));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_bottom).getVisibility());
        assertEquals(1, SplashTaskManager.getInstance().getList().get(0).getShowCount());
        AppRunner.tap(splash.findViewById(R.id.layout_task_image));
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

    /** Skip (the word in the countdown ring), and on the next due launch the 3 s countdown, lead to the main screen without the ad's link. */
    @Test
    public void skipAndCountdownOpenMainWithoutTheLink() throws Exception {
        prefetchedAd();
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRunner.click(splash, "Skip");
        Intent next = AppRunner.waitForNext(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!next.getBooleanExtra("open_from_splash", false) && splash.isFinishing());

        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(again.findViewById(R.id.layout_skip));
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(again).getNextStartedActivity());
        next = AppRunner.waitForNext(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!next.getBooleanExtra("open_from_splash", false));
        assertEquals(0, SplashTaskManager.getInstance().getList().get(0).getShowCount());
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
