/*
 * Checks how analytics events reach the server. The first test idles the started app until the
 * server has counted uploads of both eventData and bizTrace. The second swaps the shared
 * reporter's sender for a recorder that can be made to fail. It then traces batching, immediate
 * sends and the resend of failed bodies through ReportRetrier.
 */
package com.ixriza.business.framework.datareport;

import com.google.gson.JsonObject;
import com.ixriza.business.framework.datareport.protobuf.DataEvent;
import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Analytics events: batched 5 to a body, immediate ones alone, failed bodies kept and resent. */
@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {

    @Test
    public void appsEventsReachTheServerInBatches() throws Exception {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        JsonObject uploads = AppRunner.server().state("reportUploads").getAsJsonObject();
        // tracked events, and the traces of the app's API calls (TraceInterceptor, type bizTrace)
        for (int i = 0; i < 100 && (uploads.get("eventData").getAsInt() == 0 || uploads.get("bizTrace").getAsInt() == 0); i++) {
            AppRunner.idle();
        }
        assertTrue(uploads.toString(), uploads.get("eventData").getAsInt() > 0);
        assertTrue(uploads.toString(), uploads.get("bizTrace").getAsInt() > 0);
    }

    /**
     * Bodies handed to the fake sender, in order; while failing is set, the sender also reports an
     * IOException to the callback.
     */
    private final List<byte[]> sent = new ArrayList<>();
    private boolean failing;

    private void drain(DataReporter r) throws Exception {
        // Awaits an empty task on the reporter's executor, so reports queued before it are handled
        // first, given that the executor runs tasks in submission order.
        r.executor.submit(() -> { }).get();
    }

    private void report(DataReporter r, String what, int times, boolean immediate) throws Exception {
        for (int i = 0; i < times; i++) {
            r.report(what, "test", null, immediate, "eventData");
        }
        drain(r);
    }

    @Test
    public void batchesImmediatesAndResendOfFailedBodies() throws Exception {
        DataReporter r = DataReporter.Holder.getInstance();
        drain(r);
        // The reporter is a shared instance, so events still pending from earlier use are cleared
        // on its own executor before counting begins.
        r.executor.submit(() -> r.eventBody.clear()).get();
        r.sender = (data, type, callback) -> {
            sent.add(data);
            if (failing) {
                callback.onFailure(new IOException("offline"));
            }
        };
        report(r, "a", 4, false);
        assertEquals(0, sent.size());
        // Four events stay pending; the fifth fills the batch, so one body of five reports is
        // sent.
        report(r, "a", 1, false);
        assertEquals(1, sent.size());
        assertEquals(5, DataEvent.Body.parseFrom(sent.get(0)).getReportListCount());
        // An immediate event goes out alone, as the second body.
        report(r, "now", 1, true);
        assertEquals(2, sent.size());
        assertEquals("now", DataEvent.Body.parseFrom(sent.get(1)).getReportList(0).getXwhat());

        failing = true;
        // These five make a third body, which fails and is kept for resending.
        report(r, "b", 5, false);
        drain(r);
        failing = false;
        // The resend sends that kept body once, giving a fourth body identical byte for byte to
        // the third.
        ReportRetrier.resendFailedData();
        drain(r);
        assertEquals(4, sent.size());
        assertTrue(Arrays.equals(sent.get(2), sent.get(3)));
        // sent once more only: the store was cleared after the resend
        ReportRetrier.resendFailedData();
        drain(r);
        assertEquals(4, sent.size());
    }
}
