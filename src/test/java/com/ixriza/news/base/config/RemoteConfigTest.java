/*
 * Lets the app start and save its first config, then changes the hot word the server returns. The
 * test then drives ConfigScheduler's refresh loop on a TestScheduler: the first tick fetches at
 * once, and the next fetch must come exactly two hours of virtual time later.
 */
package com.ixriza.news.base.config;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixriza.news.AppRunner;
import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.config.ConfigScheduler;
import com.ixriza.news.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The remote config: fetched (sys/getConfig) at the start and every 2 hours, kept in files. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void resetRx() {
        // Removes the scheduler hook so later tests get the real computation scheduler again.
        RxJavaPlugins.reset();
    }

    private static String savedHotWord() {
        // a fresh slot has nothing in memory and reads the file the app wrote
        List<HotWord> words = CachedValue.<List<HotWord>>create("hot_words", new TypeToken<List<HotWord>>() {
        }.getType()).get();
        // Returns null when nothing is saved or the list is empty; otherwise it returns the first
        // word.
        return words == null || words.isEmpty() ? null : words.get(0).getWord();
    }

    private static int configCalls() {
        return AppRunner.server().state("serverLog").getAsJsonObject().getAsJsonArray("sys/getConfig").size();
    }

    @Test
    public void configIsSavedAtTheStartAndRefreshedEveryTwoHours() {
        MainActivity main = AppRunner.startToMain();
        assertTrue(AppRunner.waitUntil(() -> "weather".equals(savedHotWord())));
        // The domains file in the app's files directory must also have been written during the
        // start.
        assertTrue(new File(main.getFilesDir(), "domains").exists());

        JsonObject word = new JsonObject();
        word.addProperty("word", "elections");
        AppRunner.server().state("config").getAsJsonObject().getAsJsonObject("api").getAsJsonArray("hotWords").set(0, word);
        TestScheduler clock = new TestScheduler();
        // Hooked before scheduleRefresh so the refresh loop's timing is created on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // a refresh loop as the app's start sets it up: the first tick at once
        ConfigScheduler.scheduleRefresh();
        // triggerActions runs what is due at time zero without moving the clock, which is the
        // first fetch.
        clock.triggerActions();
        assertTrue(AppRunner.waitUntil(() -> "elections".equals(savedHotWord())));
        // The singleton's in-memory value is updated as well as the file.
        assertEquals("elections", RemoteConfig.SingletonHolder.getInstance().hotWords.get().get(0).getWord());
        int calls = configCalls();
        // At 7199 seconds no further fetch has happened; the last second then brings exactly one.
        clock.advanceTimeBy(2 * 3600 - 1, TimeUnit.SECONDS);
        AppRunner.idle();
        assertEquals(calls, configCalls());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(AppRunner.waitUntil(() -> configCalls() == calls + 1));
    }
}
