/*
 * Checks reading history from two sides. Through the UI, opening a feed card records it, the
 * history screen lists it, and Settings' clear-cache row empties it. Through HistoryReadManager's
 * static calls, the first record written in a new day trims the store to the newest 100 entries.
 * Both tests poll the stored rows with waitForRows instead of reading them once.
 */
package com.ixriza.news.settings.history;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.settings.history.data.HistoryReadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static com.ixriza.news.AppRunner.click;
import static com.ixriza.news.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reading history: recorded when a card is opened, listed from Settings, trimmed to 100 once a day. */
@RunWith(RobolectricTestRunner.class)
public class ReadingHistoryTest {

    @Test
    public void openedCardIsListedInReadingHistoryUntilCacheCleared() throws Exception {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "Rain expected over the weekend");
        click(main.getWindow().getDecorView(), "Rain expected over the weekend");
        AppRunner.idle();
        // an image in the cache, so that Clear cache has something to clear (it skips at "0 B")
        java.io.File dir = com.ixriza.news.settings.SettingsManager.getInstance().getImageDir(main);
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "img").toPath(), new byte[4096]);
        click(main.getWindow().getDecorView(), "Settings");
        AppRunner.idle();
        // Clearing the started-activity queue makes waitForNext return the history screen's
        // intent.
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.tv_history_reading));
        HistoryReadingActivity history = AppRunner.open(HistoryReadingActivity.class, AppRunner.waitForNext(main));
        List<String> shown = AppRunner.waitForText(history, "Rain expected over the weekend");
        assertTrue(shown.toString(), shown.contains("Rain expected over the weekend"));
        // The other feed card was never opened, so it must be absent: the list holds reads, not
        // everything that was shown.
        assertFalse(shown.contains("City council approves new park"));

        tap(main.findViewById(R.id.settings_item_clear_cache));
        AppRunner.idle();
        // Clearing the cache must also empty the history. waitForRows(0) polls until the store is
        // empty or the wait runs out.
        assertEquals(0, waitForRows(0).size());
    }

    @Test
    public void firstRecordOfTheDayTrimsToNewest100() throws Exception {
        // The store is emptied first, so the counts below depend only on the records written here.
        com.ixriza.news.settings.history.data.HistoryReadManager.clear();
        for (int i = 1; i <= 101; i++) {
            com.ixriza.news.settings.history.data.HistoryReadManager.recordRead(new HistoryReadInfo(null, "article", "{}", i, "", "", 0));
            // Advancing the clock 1 ms per record gives each one a distinct, rising time, so
            // "newest" is well defined for ids 1 to 101.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        // Resetting hasTrimmed makes the next addRecord act as the day's first record, which
        // triggers the trim.
        HistoryReadManager.hasTrimmed = false;
        HistoryReadManager.addRecord(new HistoryReadInfo(null, "article", "{}", 102, "", "", 0));
        List<HistoryReadInfo> all = waitForRows(100);
        assertEquals(100, all.size());
        assertEquals(102, all.get(0).getContentSelfId());
        // The 101 seeded records plus id 102 make 102 rows. Trimming to 100 drops ids 1 and 2,
        // leaving 102 first and 3 last.
        assertEquals(3, all.get(99).getContentSelfId());

        // later the same day: no trim
        ShadowSystemClock.advanceBy(Duration.ofHours(23));
        HistoryReadManager.addRecord(new HistoryReadInfo(null, "article", "{}", 103, "", "", 0));
        // 23 hours after the trim, id 103 is added without a trim: 100 + 1 = 101 rows.
        assertEquals(101, waitForRows(101).size());
        // a day after the trim: trimmed again
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        HistoryReadManager.addRecord(new HistoryReadInfo(null, "article", "{}", 104, "", "", 0));
        // 25 hours after the trim, the record triggers a new trim, back down to 100.
        assertEquals(100, waitForRows(100).size());
    }

    /**
     * Polls every 20 ms, at most 100 times, and stops once the count matches. If it never matches,
     * it returns the last list read, so callers assert on its size.
     */
    static List<HistoryReadInfo> waitForRows(int rows) throws InterruptedException {
        List<HistoryReadInfo> all = null;
        for (int i = 0; i < 100 && (all == null || all.size() != rows); i++) {
            Thread.sleep(20);
            all = com.ixriza.news.settings.history.data.HistoryReadManager.getAll();
        }
        return all;
    }
}
