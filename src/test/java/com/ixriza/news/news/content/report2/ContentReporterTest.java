/*
 * Checks the analytics reporter on the search results screen. A shown result must give exactly one
 * contentDisplay event, and pausing the screen must give a displayTime event that carries a
 * duration. The test wraps the reporter's sender so each body it sends is recorded and still
 * forwarded. events merges those sent bodies with the batch still pending in the reporter, so an
 * event counts whether or not it has been flushed.
 */
package com.ixriza.news.news.content.report2;

import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.ixriza.business.framework.datareport.protobuf.DataEvent;
import com.ixriza.business.framework.datareport.DataReporter;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.search.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A list's impressions (contentDisplay) and display times (displayTime), on the search results. */
@RunWith(RobolectricTestRunner.class)
public class ContentReporterTest {

    /** The analytics events sent so far and still batched, as "what:contentId:contentSource". */
    static List<String> events(DataReporter r, List<byte[]> sent) {
        // Sent bodies are parsed as protobuf DataEvent.Body. The pending batch is built on the
        // reporter's own executor, and get() waits for it. Any failure is rethrown unchecked so
        // the method can be called from the waitUntil lambdas.
        List<DataEvent.ReportItem> all = new ArrayList<>();
        try {
            for (byte[] body : sent) {
                all.addAll(DataEvent.Body.parseFrom(body).getReportListList());
            }
            all.addAll(r.executor.submit(() -> r.eventBody.build().getReportListList()).get());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        List<String> out = new ArrayList<>();
        for (DataEvent.ReportItem e : all) {
            // Only displayTime items get a fourth field, whether a duration is present, e.g.
            // displayTime:2001:searchResults:true.
            out.add(e.getXwhat() + ":" + e.getXcontextMap().get("contentId") + ":" + e.getXcontextMap().get("contentSource")
                    + (e.getXwhat().equals("displayTime") ? ":" + e.getXcontextMap().containsKey("duration") : ""));
        }
        return out;
    }

    @Test
    public void shownResultsAreCountedOnceAndTimedWhenTheScreenLeaves() throws Exception {
        DataReporter r = DataReporter.Holder.getInstance();
        List<byte[]> sent = new java.util.concurrent.CopyOnWriteArrayList<>(); // the sender runs on the reporter's thread
        MainActivity main = AppRunner.startToMain();
        com.ixriza.business.framework.datareport.ReportSender server = r.sender;
        // The sender is swapped only after startToMain, so bodies sent during startup are not
        // recorded. Each body is recorded before it is forwarded to the original sender with the
        // same type and callback.
        r.sender = (data, type, callback) -> {
            sent.add(data);
            server.send(data, type, callback);
        };
        AppRunner.waitForText(main, "City council approves new park");
        AppRunner.tap(main.findViewById(R.id.search_view));
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, AppRunner.waitForNext(main)).setup().visible();
        AppRunner.idle();
        EditText box = screen.get().findViewById(R.id.et_search_content);
        box.setText("derby");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRunner.waitForText(screen.get(), "Derby goal of the season").contains("Derby goal of the season"));
        AppRunner.waitUntil(() -> events(r, sent).contains("contentDisplay:2001:searchResults"));
        // The display time is expected only after this pause.
        screen.pause();
        AppRunner.waitUntil(() -> events(r, sent).contains("displayTime:2001:searchResults:true"));
        List<String> events = events(r, sent);
        // Counting by frequency, not contains, makes a duplicated impression fail the test.
        assertEquals(1, java.util.Collections.frequency(events, "contentDisplay:2001:searchResults"));
        assertTrue(events.contains("displayTime:2001:searchResults:true"));
    }
}
