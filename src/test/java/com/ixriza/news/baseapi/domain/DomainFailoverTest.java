package com.ixriza.news.baseapi.domain;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.region.RegionChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server fail-over: the config names the API servers; when the first answers nothing (404 on every
 * path, health checks included) the app moves to the next one, or, with switching off, asks
 * getDomainList for new lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainFailoverTest {

    /** As in a new process: no domain request, list or check left from an earlier test. */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        Field fetching = DomainManager.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        fetching.set(null, false);
        // the remote config's domain lists as this process's (empty) files hold them
        Field cached = com.ixriza.news.base.config.CachedValue.class.getDeclaredField("value");
        cached.setAccessible(true);
        cached.set(RemoteConfig.SingletonHolder.getInstance().domains, null);
        for (DomainType type : DomainType.values()) {
            type.urlList = null;
            type.retryCount = 0;
            type.requesting = false;
            type.currentUrl = com.ixriza.news.base.util.SharedPrefs.getString(type.storageKey, null);
        }
    }

    /** Config with API servers [down, up], then the region screen opened from Settings. */
    static RegionChooseActivity openRegionsWithApiDown(String switchStatus) {
        String up = AppRunner.server().getUrl();
        String down = up + "down/";
        AppRunner.server().state("config").getAsJsonObject().add("domains", new JsonParser().parse(
                "{\"switchStatus\":\"" + switchStatus + "\",\"server\":{\"api\":[\"" + down + "\",\"" + up + "\"]}}"));
        MainActivity main = AppRunner.startToMain();
        for (int i = 0; i < 100 && RemoteConfig.SingletonHolder.getInstance().domains.get() == null; i++) {
            AppRunner.idle();
        }
        AppRunner.click(main.getWindow().getDecorView(), "Settings");
        AppRunner.tap(main.findViewById(R.id.settings_item_region));
        Intent next = AppRunner.waitForNext(main);
        return AppRunner.open(RegionChooseActivity.class, next);
    }

    static void waitForApiUrl(String url) {
        for (int i = 0; i < 100 && !url.equals(DomainType.API.getUrl()); i++) {
            AppRunner.idle();
        }
    }

    @Test
    public void failedServerSwitchesToNextInList() {
        openRegionsWithApiDown("on");
        String up = AppRunner.server().getUrl();
        waitForApiUrl(up);
        assertEquals(up, DomainType.API.getUrl());
        RegionChooseActivity again = AppRunner.open(RegionChooseActivity.class, new Intent().putExtra("open_source", "settings"));
        assertTrue(AppRunner.waitForText(again, "North").contains("North"));
    }

    @Test
    public void withSwitchOffDomainListIsFetched() {
        openRegionsWithApiDown("off");
        String up = AppRunner.server().getUrl();
        waitForApiUrl(up);
        assertEquals(up, DomainType.API.getUrl());
        assertEquals(up, DomainType.PUSH.getUrl());
    }
}
