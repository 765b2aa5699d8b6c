package com.ixriza.news.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.detail.temp.webview.WebViewController;
import com.ixriza.news.news.content.web.WebViewActivity;
import com.ixriza.news.settings.SettingsSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NewsNavigator's own jobs: the cached content cleared when the user changes; a survey opened. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    @Test
    public void loginClearsCachedContent() throws Exception {
        SettingsSteps.freshProcess();
        MainActivity main = AppRunner.startToMain();
        // the News board's items cached
        assertTrue(AppRunner.waitUntil(() -> cachedRows() > 0));
        AppRunner.click(main.getWindow().getDecorView(), "Settings");
        AppRunner.idle();
        // what is cached when the app's user listeners have been told of the new user
        long[] cachedAtChange = {-1};
        com.ixriza.user.sdk.LoginSdk.addUserListener(info -> cachedAtChange[0] = cachedRows());
        SettingsSteps.signIn(main, R.id.layout_fb_login);
        assertTrue(com.ixriza.news.user.LoginHelper.isLoggedIn());
        assertEquals(0, cachedAtChange[0]);
        // then the boards load again for the new user
        assertTrue(AppRunner.waitUntil(() -> cachedRows() > 0));
    }

    /** A survey shown both ways: the instant page's survey button opens the signed survey page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void surveyButtonOpensSignedSurveyPage() {
        for (com.google.gson.JsonElement item : AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("4")) {
            if ("survey".equals(item.getAsJsonObject().get("type").getAsString())) {
                item.getAsJsonObject().addProperty("viewType", "switchView");
            }
        }
        MainActivity main = AppRunner.startToMain();
        AppRunner.click(main.getWindow().getDecorView(), "Tech");
        AppRunner.waitForText(main, "Rate the new stadium");
        AppRunner.click(main.getWindow().getDecorView(), "Rate the new stadium");
        H5ContentActivity detail = AppRunner.open(H5ContentActivity.class, AppRunner.waitForNext(main));
        AppRunner.waitForText(detail, "Instant view");
        AppRunner.click(detail.getWindow().getDecorView(), "Instant view");
        // the instant page of a survey: its text and the survey input button
        assertTrue(AppRunner.waitUntil(() -> surveyPage(detail.getWindow().getDecorView()) != null));
        WebView page = surveyPage(detail.getWindow().getDecorView());
        // the page's button (data-link newsapp://survey/) as its script hands it to the app
        ((WebViewController.JsBridge) shadowOf(page).getJavascriptInterface("android")).sendUrl("newsapp://survey/");
        Intent next = AppRunner.waitForNext(detail);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        assertTrue(url, url.startsWith("https://survey.example/s/7001?") && url.contains("entry=contentDetail") && url.contains("&sign="));
    }

    static WebView surveyPage(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                && shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.contains("newsapp://survey/")) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = surveyPage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static long cachedRows() {
        return DatabaseManager.getInstance().daoSession.contentInfoDao.count();
    }
}
