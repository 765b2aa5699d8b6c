/*
 * Tests the region picker from two entry points. From Settings, the picker's intent carries
 * open_source "settings". Picking North must finish the picker, store North on the server and set
 * RegionManager's selected region. The second entry is a region board that is added to the server
 * before start while the server holds no region. That board shows a guidance view whose Go button
 * opens the picker with the board's id as open_source. After the pick, the tab takes the region's
 * name, the guidance goes away and the board's feed shows.
 */
package com.ixriza.news.news.region;

import android.content.Intent;
import android.view.View;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Region choice from Settings and from the region board's guidance: sys/getRegions listed, a pick sent with user/setRegion and kept. */
@RunWith(RobolectricTestRunner.class)
public class RegionChooseTest {

    @Test
    public void pickFromSettingsIsSentAndKept() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.click(main.getWindow().getDecorView(), "Settings");
        AppRunner.tap(main.findViewById(R.id.settings_item_region));
        Intent next = AppRunner.waitForNext(main);
        assertEquals("settings", next.getStringExtra("open_source"));
        RegionChooseActivity choose = AppRunner.open(RegionChooseActivity.class, next);
        assertTrue(AppRunner.waitForText(choose, "South").containsAll(java.util.Arrays.asList("Capital", "North", "South")));
        AppRunner.click(choose.findViewById(R.id.recyclerview), "North");
        // Idles for up to 50 rounds and stops as soon as the picker is finishing, since the
        // set-region call completes only across looper turns.
        for (int i = 0; i < 50 && !choose.isFinishing(); i++) {
            AppRunner.idle();
        }
        assertTrue(choose.isFinishing());
        assertEquals("North", AppRunner.server().state("region").getAsJsonObject().get("name").getAsString());
        assertEquals("North", RegionManager.getInstance().selectedRegion.getName());
    }
    /** No region yet: the region board shows the guidance; its Go picks a region, which names the board's tab. */
    @Test
    public void guidanceBoardGoPicksRegionAndNamesItsTab() throws Exception {
        // the server holds no region for this device yet
        java.lang.reflect.Field data = server.NewsServer.class.getDeclaredField("data");
        // data is private in NewsServer, so its region entry is set to JsonNull through
        // reflection.
        data.setAccessible(true);
        ((com.google.gson.JsonObject) data.get(AppRunner.server())).add("region", com.google.gson.JsonNull.INSTANCE);
        com.google.gson.JsonObject board = new com.google.gson.JsonObject();
        board.addProperty("id", 1);
        board.addProperty("code", "region");
        board.addProperty("name", "Local");
        board.addProperty("isMine", true);
        // A board with id 1, code region and isMine true is appended so that the main screen shows
        // a Local tab.
        AppRunner.server().state("boards").getAsJsonArray().add(board);
        // The new board reuses feed "3"'s items under its own id "1", which is where "Home side
        // wins the derby" below comes from.
        AppRunner.server().state("feeds").getAsJsonObject().add("1", AppRunner.server().state("feeds").getAsJsonObject().get("3"));
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Local");
        AppRunner.click(main.getWindow().getDecorView(), "Local");
        AppRunner.idle();
        View go = main.findViewById(R.id.tv_go);
        assertTrue(go != null && go.isShown());
        AppRunner.tap(go);
        Intent next = AppRunner.waitForNext(main);
        // open_source carries the board's id as a string, here "1".
        assertEquals("1", next.getStringExtra("open_source"));
        RegionChooseActivity choose = AppRunner.open(RegionChooseActivity.class, next);
        AppRunner.waitForText(choose, "North");
        AppRunner.click(choose.findViewById(R.id.recyclerview), "North");
        // waitUntil returns whether its condition became true, so each wait is asserted as well.
        assertTrue(AppRunner.waitUntil(choose::isFinishing));
        assertTrue(AppRunner.waitUntil(() -> AppRunner.shownText(main.findViewById(R.id.tablayout_container)).contains("North")));
        assertTrue(!AppRunner.shownText(main.findViewById(R.id.tablayout_container)).contains("Local"));
        // findViewById returns null once the guidance view has left the hierarchy.
        assertTrue(main.findViewById(R.id.tv_go) == null);
        // the board shows its feed right after the pick, with no tab switch
        assertTrue(AppRunner.waitForText(main, "Home side wins the derby").contains("Home side wins the derby"));
        assertEquals("North", AppRunner.server().state("region").getAsJsonObject().get("name").getAsString());
    }
}
