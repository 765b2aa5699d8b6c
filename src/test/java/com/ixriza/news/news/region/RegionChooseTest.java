package com.ixriza.news.news.region;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** The topmost view under root whose subtree shows the text, below a parent that is clickable. */
    public static View rowWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found == group.getChildAt(i) || !found.hasOnClickListeners() && group.getChildAt(i).hasOnClickListeners()
                            ? group.getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the app's clock pass its double-tap guard (700 ms) before the next tap; the guard's last
     * tap time is cleared as in a new process (each test's clock starts at the same time).
     */
    public static void clickGap() {
        try {
            java.lang.reflect.Field last = com.ixriza.news.NewsUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppRunner.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void pickFromSettingsIsSentAndKept() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.tap(rowWithText(main.getWindow().getDecorView(), "Settings"));
        clickGap();
        AppRunner.tap(main.findViewById(R.id.settings_item_region));
        Intent next = AppRunner.waitForNext(main);
        assertEquals("settings", next.getStringExtra("open_source"));
        RegionChooseActivity choose = AppRunner.open(RegionChooseActivity.class, next);
        assertTrue(AppRunner.waitForText(choose, "South").containsAll(java.util.Arrays.asList("Capital", "North", "South")));
        clickGap();
        AppRunner.tap(rowWithText(choose.findViewById(R.id.recyclerview), "North"));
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
        data.setAccessible(true);
        ((com.google.gson.JsonObject) data.get(AppRunner.server())).add("region", com.google.gson.JsonNull.INSTANCE);
        com.google.gson.JsonObject board = new com.google.gson.JsonObject();
        board.addProperty("id", 1);
        board.addProperty("code", "region");
        board.addProperty("name", "Local");
        board.addProperty("isMine", true);
        AppRunner.server().state("boards").getAsJsonArray().add(board);
        AppRunner.server().state("feeds").getAsJsonObject().add("1", AppRunner.server().state("feeds").getAsJsonObject().get("3"));
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Local");
        clickGap();
        AppRunner.tap(rowWithText(main.getWindow().getDecorView(), "Local"));
        AppRunner.idle();
        View go = main.findViewById(R.id.tv_go);
        assertTrue(go != null && go.isShown());
        clickGap();
        AppRunner.tap(go);
        Intent next = AppRunner.waitForNext(main);
        assertEquals("1", next.getStringExtra("open_source"));
        RegionChooseActivity choose = AppRunner.open(RegionChooseActivity.class, next);
        AppRunner.waitForText(choose, "North");
        clickGap();
        AppRunner.tap(rowWithText(choose.findViewById(R.id.recyclerview), "North"));
        assertTrue(AppRunner.waitUntil(choose::isFinishing));
        assertTrue(AppRunner.waitUntil(() -> AppRunner.shownText(main.findViewById(R.id.tablayout_container)).contains("North")));
        assertTrue(!AppRunner.shownText(main.findViewById(R.id.tablayout_container)).contains("Local"));
        assertTrue(main.findViewById(R.id.tv_go) == null);
        // the board shows its feed right after the pick, with no tab switch
        assertTrue(AppRunner.waitForText(main, "Home side wins the derby").contains("Home side wins the derby"));
        assertEquals("North", AppRunner.server().state("region").getAsJsonObject().get("name").getAsString());
    }
}
