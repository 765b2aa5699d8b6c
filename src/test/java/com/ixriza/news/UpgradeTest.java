package com.ixriza.news;

import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The background init's upgrade bookkeeping: the first start of a new version over an older one
 * resets the per-version state; from before 1030100 it also drops the cached content.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** What an earlier version left on the device before this version's first start. */
    public static class From1020000 extends TestNewsApplication {
        long from() {
            return 1020000L;
        }

        @Override
        public void onCreate() {
            getSharedPreferences("news_sp_main", MODE_PRIVATE).edit().putLong("cur_versioncode", from())
                    .putBoolean("board_popupwindow_shown_and_userclick", true).putLong("splash_last_display_time", 5000L)
                    .putLong("category_content_min_order", 5L).putLong("category_content_max_order", 5L).commit();
            super.onCreate();
        }
    }

    public static class From1030100 extends From1020000 {
        @Override
        long from() {
            return 1030100L;
        }
    }

    static long minOrderOnceFeedShown() {
        AppRunner.waitForText(AppRunner.startToMain(), "City council approves new park");
        assertEquals(AppInfoUtils.getVersionCode(NewsApplication.getInstance()), SharedPrefs.getLong("news_sp_main", "cur_versioncode"));
        assertFalse(SharedPrefs.getBoolean("news_sp_main", "board_popupwindow_shown_and_userclick", true));
        assertEquals(0, SharedPrefs.getLong("news_sp_main", "splash_last_display_time"));
        return SharedPrefs.getLong("news_sp_main", "category_content_min_order");
    }

    @Test
    @Config(application = From1020000.class)
    public void upgradeFromOldVersionResetsAndDropsCachedContent() {
        // the content order range starts afresh (at 1000000000) for the feed shown after the upgrade
        assertTrue(minOrderOnceFeedShown() > 999000000L);
    }

    @Test
    @Config(application = From1030100.class)
    public void upgradeFrom1030100KeepsCachedContent() {
        assertTrue(minOrderOnceFeedShown() <= 5L);
    }
}
