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

/** Region choice from Settings: sys/getRegions listed, a pick sent with user/setRegion and kept. */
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
        rowWithText(main.getWindow().getDecorView(), "Settings").performClick();
        clickGap();
        main.findViewById(R.id.settings_item_region).performClick();
        Intent next = AppRunner.waitForNext(main);
        assertEquals("settings", next.getStringExtra("open_source"));
        RegionChooseActivity choose = AppRunner.open(RegionChooseActivity.class, next);
        assertTrue(AppRunner.waitForText(choose, "South").containsAll(java.util.Arrays.asList("Capital", "North", "South")));
        clickGap();
        rowWithText(choose.findViewById(R.id.recyclerview), "North").performClick();
        for (int i = 0; i < 50 && !choose.isFinishing(); i++) {
            AppRunner.idle();
        }
        assertTrue(choose.isFinishing());
        assertEquals("North", AppRunner.server().state("region").getAsJsonObject().get("name").getAsString());
        assertEquals("North", RegionManager.getInstance().selectedRegion.getName());
    }
}
