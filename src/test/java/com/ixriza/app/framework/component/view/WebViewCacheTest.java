/*
 * Checks that the event screen's page is fetched from the test server only once and then served
 * from the disk cache. It first points the event items of feed "4" at a served HTML file. It then
 * starts the app, opens the Tech tab and scrolls until the event title shows. Tapping the title
 * opens EventWebActivity, whose WebViewClient is asked twice for the page; the server's fetch
 * count and the two bodies are then compared.
 */
package com.ixriza.app.framework.component.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.event.EventWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The event screen's WebView: its page fetched once through the disk cache, then served from it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewCacheTest {

    @Test
    public void eventPageIsFetchedOnceThenServedFromDisk() throws Exception {
        String url = AppRunner.server().getUrl() + "files/fanday.html";
        // Only items carrying eventInfo are changed; each one's action url is set to the served
        // page, and other items stay as the server holds them.
        for (JsonElement e : AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("4")) {
            if (e.getAsJsonObject().has("eventInfo")) {
                e.getAsJsonObject().getAsJsonObject("eventInfo").getAsJsonObject("action").getAsJsonObject("params").addProperty("url", url);
            }
        }
        MainActivity main = AppRunner.startToMain();
        AppRunner.click(main, "Tech");
        // At most 10 rounds: each waits up to 10 s for the title and, while it is not shown,
        // scrolls every shown list down by half its height.
        for (int i = 0; i < 10 && !AppRunner.waitForText(main, "Fan day at the stadium").contains("Fan day at the stadium"); i++) {
            scroll(main.getWindow().getDecorView());
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppRunner.click(main, "Fan day at the stadium");
        Intent next = AppRunner.waitForNext(main);
        Activity event = AppRunner.open(EventWebActivity.class, next);
        WebView web = webView(event.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the engine asks the client for each request of the page, as Chromium does
        String first = body(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url));
        String again = body(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url));
        JsonObject page = AppRunner.server().state("webFiles").getAsJsonObject().getAsJsonObject("files/fanday.html");
        // Two intercepted requests but a single fetch counted by the server, so the second body
        // came from the cache.
        assertEquals(1, page.get("fetches").getAsInt());
        assertEquals(first, again);
        // The served page's content is JSON, and its "body" field carries the event text.
        assertEquals("Gates open at noon", new com.google.gson.JsonParser().parse(first).getAsJsonObject().get("body").getAsString());
    }

    static String body(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop like an empty read;
            // each pass copies at most 4096 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    /**
     * Depth-first search in child order for the first WebView, with visibility ignored; returns
     * null if the tree holds none.
     */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static void scroll(View v) {
        // Only shown RecyclerViews scroll, by half their height; the recursion still goes through
        // every child, so nested lists scroll as well.
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            v.scrollBy(0, v.getHeight() / 2);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scroll(((ViewGroup) v).getChildAt(i));
        }
    }
}
