package com.ixriza.news;

import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher opens SplashActivity, which leads (past the first-run follow
 * guide) to MainActivity with its four tabs and the News board loaded from the server. Run alone
 * (see README) it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToMainScreenWithNews() {
        MainActivity main = AppRunner.startToMain();
        List<String> shown = AppRunner.waitForText(main, "City council approves new park");
        System.out.println("MainActivity shows: " + shown);
        assertEquals("[Settings, Post, Follow, News]", shown.subList(0, 4).toString());
        assertTrue(shown.containsAll(java.util.Arrays.asList("Featured", "Sports", "Tech", "City council approves new park")));
        assertEquals(1, AppRunner.server().state("devices").getAsJsonArray().size());
    }
}
