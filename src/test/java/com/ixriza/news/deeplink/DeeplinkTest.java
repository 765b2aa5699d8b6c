package com.ixriza.news.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.web.WebViewActivity;
import com.ixriza.news.settings.history.data.HistoryReadInfo;
import com.ixriza.news.settings.history.data.HistoryReadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A link ixriza://news?action=&params= from outside, routed by DeeplinkRouter and NewsNavigator. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    static Activity openLink(String action, String params) {
        // params is Uri-encoded because the JSON holds quotes, braces and colons that would
        // otherwise break the query.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ixriza://news?action=" + action + "&params=" + Uri.encode(params)));
        // setup() runs create, start and resume, so any routing done in those steps has already
        // happened on return.
        return Robolectric.buildActivity(DeeplinkActivity.class, view).setup().get();
    }

    @Test
    public void urlLinkOpensWebView() {
        AppRunner.startToMain();
        Activity link = openLink("url", "{\"url\":\"https://example.org/page\"}");
        Intent next = AppRunner.waitForNext(link);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/page", next.getStringExtra("url"));
        // The link screen finishes once it has handed off.
        assertTrue(link.isFinishing());
    }

    @Test
    public void unknownActionShowsTheNewsTab() {
        MainActivity main = AppRunner.startToMain();
        // Moving to Follow first means the assert below can only pass if the link switches the
        // pager back.
        AppRunner.click(main, "Follow");
        openLink("nosuch", "{}");
        AppRunner.idle();
        // the tabs read [Settings, Post, Follow, News]
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void articleLinkOpensArticleAndRecordsReading() throws Exception {
        AppRunner.startToMain();
        Activity link = openLink("article", "{\"id\":1002,\"type\":\"text\",\"contentUrl\":\"https://example.org/a/1002\"}");
        Intent next = AppRunner.waitForNext(link);
        assertEquals(H5ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shareLink", next.getStringExtra("content_source"));
        List<HistoryReadInfo> read = null;
        // Real sleeps rather than looper idling wait up to 50 × 100 ms for getAll to return an
        // entry.
        for (int i = 0; i < 50 && (read == null || read.isEmpty()); i++) {
            Thread.sleep(100);
            read = HistoryReadManager.getAll();
        }
        // The saved entry keeps the id passed in params, 1002.
        assertEquals(1002L, read.get(0).getContentSelfId());
    }
}
