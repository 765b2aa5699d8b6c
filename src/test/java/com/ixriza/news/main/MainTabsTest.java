package com.ixriza.news.main;

import android.view.KeyEvent;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.news.region.RegionChooseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs: the Follow tab kept for the next start, other tabs not; back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static int shownTab(MainActivity main) {
        return ((BaseViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void followTabIsKeptForNextStartOtherTabsAreNot() {
        MainActivity main = AppRunner.startToMain();
        assertEquals(3, shownTab(main));
        RegionChooseTest.rowWithText(main.getWindow().getDecorView(), "Follow").performClick();
        AppRunner.idle();
        assertEquals(2, shownTab(main));
        assertEquals(2, shownTab(AppRunner.startToMain()));
        MainActivity again = AppRunner.startToMain();
        RegionChooseTest.rowWithText(again.getWindow().getDecorView(), "Post").performClick();
        AppRunner.idle();
        assertEquals(1, shownTab(again));
        assertEquals(3, shownTab(AppRunner.startToMain()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = AppRunner.startToMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertTrue(AppRunner.shownText(ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.news_tap_again_to_exit_message)));
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
