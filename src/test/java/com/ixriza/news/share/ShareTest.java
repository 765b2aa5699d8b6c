/*
 * Drives the News feed's share sheet against the fake server. For each target it checks the intent
 * handed to the other app, how its result is handled, and the share reports the server receives.
 * shareFirstCard finds the first visible share icon depth-first, taps it and picks a target by
 * label with pick. grantPublishRights plays the sign-in detour some targets need, from the SDK
 * host screen to the platform activity's answer. Each test reads the shareReports array once and
 * asserts running totals on it as later shares are reported.
 */
package com.ixriza.news.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a News card from its share icon: the sheet, a platform picked, the share reported. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The share icon of the first shown card, tapped; then the platform picked in the sheet. */
    static void shareFirstCard(MainActivity main, String platform) {
        // The search starts at the window's root, so icons under hidden views are skipped.
        AppRunner.tap(firstShown(main.getWindow().getDecorView(), R.id.iv_share));
        pick(platform);
    }

    /** The platform picked in the share sheet just opened. */
    public static void pick(String platform) {
        // The latest dialog is the sheet the tap just opened. Checking that it is showing catches
        // a tap that opened nothing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        AppRunner.click(sheet.getWindow().getDecorView(), platform);
        AppRunner.idle();
    }

    /** What the clipboard holds. */
    public static String copied() {
        ClipboardManager clip = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null clip text into the string "null" instead of throwing.
        return String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
    }

    /**
     * A depth-first, pre-order search that returns the first VISIBLE view with the id. A view that
     * is not VISIBLE hides its whole subtree. Returns null when nothing matches.
     */
    static View firstShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstShown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The auth-only sign-in a sharer starts: the SDK's host screen and the platform's answer. */
    static void grantPublishRights() {
        // The sign-in is started from the application, so its intent is taken from the app-wide
        // queue, not the activity's.
        Intent host = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity sdk = AppRunner.open(com.ixriza.user.sdk.LoginActivity.class, host);
        // The SDK host screen asks the platform activity for a result. The test builds that
        // activity from the asked intent and feeds its result code and data back to the host, as
        // if the platform had returned.
        Intent asked = shadowOf(sdk).getNextStartedActivityForResult().intent;
        android.app.Activity platform = org.robolectric.Robolectric.buildActivity(com.facebook.FacebookActivity.class, asked).setup().get();
        shadowOf(sdk).receiveResult(asked, shadowOf(platform).getResultCode(), shadowOf(platform).getResultIntent());
        AppRunner.idle();
    }

    /** The latest toast's text. */
    static String toast() {
        return AppRunner.shownText(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void cardHandedToMessengerTwitterAndLineAndTheirResultsForwarded() {
        // Logging the SDK out leaves no token, so the Messenger share goes through the sign-in
        // detour first.
        com.facebook.login.LoginManager.getInstance().logOut();
        String url = "https://www.newsapp.example/article/1001";
        // The first card of feed "0" gets a known share URL, so the texts below can be matched
        // exactly. Each target appends its own fragment, such as "#messenger".
        AppRunner.server().state("feeds").getAsJsonObject().getAsJsonArray("0").get(0).getAsJsonObject()
                .getAsJsonObject("articleInfo").addProperty("shareUrl", url);
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        String success = main.getString(R.string.news_share_success_message);

        // A stub package entry makes the Messenger package appear installed.
        shadowOf(main.getPackageManager()).installPackage(pkg("com.facebook.orca"));
        shareFirstCard(main, "Messenger");
        grantPublishRights();
        // LoginSdk's sign-in answered, then the link handed to Messenger
        org.robolectric.shadows.ShadowActivity.IntentForResult messenger = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.facebook.orca", messenger.intent.getPackage());
        // The link is started for a result under this request code. Feeding RESULT_OK back is what
        // produces the success toast and the first report.
        assertEquals(64208, messenger.requestCode);
        assertEquals(url + "#messenger", messenger.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).receiveResult(messenger.intent, android.app.Activity.RESULT_OK, new Intent());
        AppRunner.idle();
        assertTrue(toast(), toast().contains(success));
        JsonArray reports = AppRunner.server().state("shareReports").getAsJsonArray();
        assertEquals(1, reports.size());

        shareFirstCard(main, "Twitter");
        // The tweet intent may be queued only after the tap returns, so the test waits until one
        // is there.
        assertTrue(AppRunner.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        org.robolectric.shadows.ShadowActivity.IntentForResult tweet = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, tweet.requestCode);
        // The URL carries the card's title, form-encoded, as text, with the encoded share URL plus
        // "#twitter" last. Spaces in the title become "+", as in "City+council".
        assertTrue(tweet.intent.getDataString(), tweet.intent.getDataString().startsWith("https://twitter.com/intent/tweet?text=City+council")
                && tweet.intent.getDataString().endsWith("&url=" + java.net.URLEncoder.encode(url + "#twitter")));
        shadowOf(main).receiveResult(tweet.intent, android.app.Activity.RESULT_OK, new Intent());
        AppRunner.idle();
        assertEquals(2, reports.size());

        shareFirstCard(main, "Line");
        // Line is started without a result, yet its share is reported at once, bringing the count
        // to 3.
        Intent line = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.naver.line.android", line.getPackage());
        // The text is the title, a newline, then the share URL with "#line" appended.
        assertEquals("City council approves new park\n" + url + "#line", line.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(3, reports.size());
    }

    static android.content.pm.PackageInfo pkg(String name) {
        // A minimal PackageInfo, with the package name on both the info and its ApplicationInfo,
        // is enough for the package manager shadow to list it.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void cardSharedToWhatsAppSmsAndClipboardIsReported() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");

        shareFirstCard(main, "WhatsApp");
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        JsonArray reports = AppRunner.server().state("shareReports").getAsJsonArray();
        assertEquals(1, reports.size());
        JsonObject report = reports.get(0).getAsJsonObject();
        // The text is only checked to be longer than one character, since this test leaves the
        // card's share URL as the server serves it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).length() > 1);

        shareFirstCard(main, "SMS");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());

        shareFirstCard(main, "Copy link");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.hasPrimaryClip());
        assertEquals(3, reports.size());
        // The clipboard report equals the WhatsApp one, so reports do not differ by target here.
        assertEquals(report, reports.get(2));
    }

    @Test
    public void cardPostedToFacebookAfterAskingForPublishRights() throws Exception {
        com.facebook.login.LoginManager.getInstance().logOut(); // a fresh process: no token
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        shareFirstCard(main, "Facebook");
        grantPublishRights();
        // After the detour, the current token holds the publish permission, and the composer
        // dialog is the latest one shown.
        assertTrue(com.facebook.AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));

        Dialog composer = ShadowDialog.getLatestDialog();
        // The composer shows the user name that came with the platform's answer.
        assertEquals("Facebook User", ((android.widget.TextView) composer.findViewById(R.id.tv_name)).getText().toString());
        ((android.widget.EditText) composer.findViewById(R.id.et_share_message)).setText("Good news for the city");
        AppRunner.tap(composer.findViewById(R.id.sb_post));
        AppRunner.idle();
        assertTrue(AppRunner.shownText(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.news_share_success_message)));
        // A successful post shows the success toast, closes the composer and files exactly one
        // report.
        assertTrue(!composer.isShowing());
        assertEquals(1, AppRunner.server().state("shareReports").getAsJsonArray().size());
    }
}
