/*
 * Runs the report flow end to end under Robolectric. It opens the more menu on the main screen's
 * story card, picks the menu's Report entry to reach ReportActivity, ticks two reasons and
 * submits, then checks the report stored on the server. Submit must start disabled and become
 * enabled only after reasons are ticked, so the asserts sit on either side of the taps.
 */
package com.ixriza.news.news.content.report;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.content.ContentSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The report screen, opened from a News card's more menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void chosenReasonsAreStoredAndTheScreenCloses() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        AppRunner.tap(ContentSteps.find(main.getWindow().getDecorView(), BaseContentView.class, "City council approves new park").findViewById(R.id.iv_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        AppRunner.tap(ContentSteps.find(menu.getWindow().getDecorView(), TextView.class, "Report"));
        // The report screen is built from the intent the main screen fired after the menu tap,
        // rather than started on its own.
        ReportActivity report = AppRunner.open(ReportActivity.class, AppRunner.waitForNext(main));
        TextView submit = report.findViewById(R.id.tv_left);
        assertTrue(!submit.isEnabled());
        AppRunner.tap(report.findViewById(R.id.cb_news_report_reason_fake_button));
        AppRunner.tap(report.findViewById(R.id.cb_news_report_reason_repeat_button));
        assertTrue(submit.isEnabled());
        AppRunner.click(report, "Submit");
        AppRunner.idle();
        // Only the first stored report is read, so this submission must be the first in
        // contentReports. The type is checked with contains because it may hold more than one
        // ticked reason.
        JsonObject stored = AppRunner.server().state("contentReports").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1001, stored.get("contentId").getAsLong());
        assertTrue(stored.get("type").getAsString().contains("fake"));
        assertTrue(report.isFinishing());
    }
}
