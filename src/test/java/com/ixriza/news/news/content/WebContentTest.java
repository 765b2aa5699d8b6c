/*
 * Opens web-type articles from the Tech board and checks what their detail screen loads. One is a
 * source page in a StateWebView with a Web / Instant view pager. Another is a survey URL with
 * entry and sign query params. A gallery article, reached through a topic, shows an image pager
 * with no WebView at all.
 */
package com.ixriza.news.news.content;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.detail.temp.StateWebView;
import com.ixriza.news.news.content.topic.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Content shown as a web page: the web/instant switch and surveys. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    @Test
    public void switchViewShowsSourcePageThenInstantTab() {
        H5ContentActivity detail = Screens.open(H5ContentActivity.class, "Tech", "Stadium tour opens to the public");
        List<String> shown = AppRunner.waitForText(detail, "Tech Wire");
        // The first two shown texts are the tab labels, in the order of the pager's pages.
        assertEquals("[Web, Instant view]", shown.subList(0, 2).toString());
        WebView web = Screens.first(detail.getWindow().getDecorView(), StateWebView.class);
        assertEquals("https://source.example/tour", shadowOf(web).getLastLoadedUrl());
        ViewPager pager = Screens.first(detail.getWindow().getDecorView(), ViewPager.class);
        // The pager starts on the web page at index 0, and the Instant view tab moves it to index
        // 1 once the looper idles.
        assertEquals(0, pager.getCurrentItem());
        AppRunner.click(detail, "Instant view");
        AppRunner.idle();
        assertEquals(1, pager.getCurrentItem());
        WebView instant = Screens.first(pager.getChildAt(1), WebView.class);
        // The instant page is loaded as HTML data with a base URL, not by URL, so its body text is
        // looked for in that data.
        assertTrue(shadowOf(instant).getLastLoadDataWithBaseURL().data.contains("Tours run daily from ten."));
    }

    @Test
    public void surveyLoadsSignedSurveyPage() {
        H5ContentActivity detail = Screens.open(H5ContentActivity.class, "Tech", "Rate the new stadium");
        // Lets the screen finish loading before the WebView's last URL is read.
        AppRunner.idle();
        WebView web = Screens.first(detail.getWindow().getDecorView(), StateWebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("entry=contentDetail") && url.contains("&sign="));
        assertTrue(url, url.startsWith("https://survey.example/s/7001?"));
    }

    /** A gallery article (from a topic's list): the image pager with captions, not the instant page. */
    @Test
    public void galleryArticleShowsImagePager() {
        TopicActivity topic = Screens.open(TopicActivity.class, "Tech", "Derby week");
        Screens.scrollTo(topic, "Parade in pictures");
        // tapForNext taps again if a tap is dropped, and returns the intent that the tap started.
        H5ContentActivity detail = AppRunner.open(H5ContentActivity.class, Screens.tapForNext(topic, "Parade in pictures"));
        List<String> shown = AppRunner.waitForText(detail, "Floats on Main Street");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1", "2", "Floats on Main Street")));
        // first returns null only when no WebView exists anywhere in the window.
        assertTrue(Screens.first(detail.getWindow().getDecorView(), WebView.class) == null);
    }
}
