package com.ixriza.news;

import android.content.SharedPreferences;

import com.facebook.soloader.SoLoader;
import com.ixriza.news.base.util.AppInfoUtils;

import java.io.IOException;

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
        SoLoader.setInTestMode();
        try {
            server = new NewsServer();
            String url = server.start();
            SharedPreferences.Editor prefs = getSharedPreferences("news_sp_main", MODE_PRIVATE).edit();
            // DomainType's keys: domain_<type><versionCode>
            for (String type : new String[]{"domain", "api", "ugc", "abtest", "datareport", "device", "push"}) {
                prefs.putString("domain_" + type + AppInfoUtils.getVersionCode(this), url);
            }
            prefs.commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        server.stop();
        super.onTerminate();
    }
}
