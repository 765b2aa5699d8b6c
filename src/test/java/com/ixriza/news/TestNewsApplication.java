package com.ixriza.news;

import android.content.SharedPreferences;

import com.facebook.soloader.SoLoader;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.config.CachedValue;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.network.NetworkStateMonitor;
import com.ixriza.news.base.ui.dialog.DialogManager;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.baseapi.domain.DomainManager;
import com.ixriza.news.baseapi.domain.DomainType;

import java.io.IOException;
import java.lang.reflect.Field;

import server.NewsServer;

/**
 * The host's part of the app's start under Robolectric (picked by name for NewsApplication):
 * Fresco's native loader in test mode, the stand-in server started, and the app pointed at it
 * through its own saved server urls before NewsApplication.onCreate runs.
 */
public class TestNewsApplication extends NewsApplication {

    public static NewsServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
            freshProcess();
            AppRunner.controllers.clear();
        }
        SoLoader.setInTestMode();
        try {
            server = new NewsServer();
            String url = server.start();
            SharedPreferences.Editor prefs = getSharedPreferences("news_sp_main", MODE_PRIVATE).edit();
            // DomainType's keys, and AdService's: domain_<type><versionCode>
            for (String type : new String[]{"domain", "api", "ugc", "abtest", "datareport", "device", "push", "tracking"}) {
                prefs.putString("domain_" + type + AppInfoUtils.getVersionCode(this), url);
            }
            prefs.commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Robolectric keeps the app's classes (and their static state) from one test to the next; a
     * new app starts in a new process, so the base layer's process-wide state left by the last
     * test's app is cleared here.
     */
    static void freshProcess() {
        try {
            set(DialogManager.class, null, "current", null);
            set(NewsUtils.class, null, "lastClickTime", 0L);
            // ButterKnife's click debouncing waits for a post that the last test may not have run
            set(butterknife.internal.DebouncingOnClickListener.class, null, "enabled", true);
            set(UiModeHolder.class, null, "currentMode", null);
            set(UiModeHolder.class, null, "loaded", false);
            set(DatabaseManager.class, null, "instance", null);
            set(NetworkStateMonitor.class, null, "instance", null);
            set(DomainManager.class, null, "serverConfig", null);
            com.ixriza.news.news.follow.MediaFollowManager.getCachedMedia().clear();
            set(DomainManager.class, null, "state", 1);
            set(DomainManager.class, null, "fetching", false);
            for (DomainType type : DomainType.values()) {
                set(DomainType.class, type, "requesting", false);
                set(DomainType.class, type, "retryCount", 0);
                set(DomainType.class, type, "urlList", null);
            }
            RemoteConfig config = RemoteConfig.SingletonHolder.getInstance();
            for (Field slot : RemoteConfig.class.getFields()) {
                if (slot.get(config) instanceof CachedValue) {
                    set(CachedValue.class, slot.get(config), "value", null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Override
    public void onTerminate() {
        server.stop();
        super.onTerminate();
    }
}
