/*
 * Follows one feedback thread through the app with a logged-in user. Feedback typed in Settings is
 * sent and stored as the newest user thread. Opening the message center entry marks it read on the
 * server and leads to the thread, where two replies are typed in the comment dialog. The last
 * reply checks that a link written twice in one comment gets a ThemedUrlSpan at each place.
 * freshProcess resets shared state before the test.
 */
package com.ixriza.news.settings;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.base.util.ThemedUrlSpan;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.settings.feedback.FeedbackActivity;
import com.ixriza.news.settings.feedback.FeedbackDetailActivity;
import com.ixriza.news.settings.messagecenter.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixriza.news.AppRunner.click;
import static com.ixriza.news.settings.SettingsSteps.logIn;
import static com.ixriza.news.AppRunner.tap;

/** Feedback from Settings, its thread reached from the message center, and a reply in it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMessageTest {

    @org.junit.Before
    public void freshProcess() {
        SettingsSteps.freshProcess();
    }

    @Test
    public void feedbackSentThenSeenInItsThreadFromMessagesAndReplied() throws Exception {
        MainActivity main = logIn(R.id.layout_fb_login);
        // the unread badge: the seeded reply
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tv_new_message)).getText().toString());
        tap(main.findViewById(R.id.settings_item_feedback));
        FeedbackActivity feedback = AppRunner.open(FeedbackActivity.class, AppRunner.waitForNext(main));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Night mode is too dark");
        // The submit button is found by its label text.
        click(feedback.getWindow().getDecorView(), feedback.getString(R.string.news_feedback_submit_button));
        AppRunner.idle();
        JsonArray threads = AppRunner.server().state("feedbackThreads").getAsJsonArray();
        // The newest thread is the last one in feedbackThreads. mine is read again after the
        // replies, so it has to be the server's own object.
        JsonObject mine = threads.get(threads.size() - 1).getAsJsonObject();
        assertEquals("Night mode is too dark", mine.get("content").getAsString());
        assertEquals("user", mine.get("feedbackType").getAsString());
        assertTrue(feedback.isFinishing());

        tap(main.findViewById(R.id.layout_message));
        MessageCenterActivity messages = AppRunner.open(MessageCenterActivity.class, AppRunner.waitForNext(main));
        assertTrue(AppRunner.waitForText(messages, "Support received your feedback").contains("Support received your feedback"));
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // The first row is the seeded support reply, and tapping it both marks it read and opens
        // its thread.
        tap(list.getChildAt(0));
        AppRunner.idle();
        assertTrue(AppRunner.server().state("messageCenter").getAsJsonArray().get(0).getAsJsonObject().get("read").getAsBoolean());

        FeedbackDetailActivity thread = AppRunner.open(FeedbackDetailActivity.class, AppRunner.waitForNext(messages));
        assertTrue(AppRunner.waitForText(thread, "Night mode is too dark").contains("Night mode is too dark"));
        tap(thread.findViewById(R.id.comment_input_view));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.comment_et)).setText("Still dark after the update");
        // Idles so that work posted by the text change has run before send is tapped.
        AppRunner.idle();
        tap(edit.findViewById(R.id.send_button));
        assertTrue(AppRunner.waitForText(thread, "Still dark after the update").contains("Still dark after the update"));
        // Only the first reply is counted here, since the link reply comes later.
        assertEquals(1, mine.getAsJsonArray("replys").size());

        // a link written twice is a link at each place
        String twice = "Same at www.help.example and www.help.example";
        tap(thread.findViewById(R.id.comment_input_view));
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.comment_et)).setText(twice);
        AppRunner.idle();
        tap(edit.findViewById(R.id.send_button));
        AppRunner.waitForText(thread, twice);
        Spanned shown = (Spanned) ContentSteps.find(thread.getWindow().getDecorView(), TextView.class, twice).getText();
        ThemedUrlSpan[] links = shown.getSpans(0, shown.length(), ThemedUrlSpan.class);
        assertEquals(2, links.length);
        // In twice the first www starts at index 8 and the second at 29. The larger of the two
        // span starts must be 29, so both places are linked.
        assertEquals(twice.lastIndexOf("www"), Math.max(shown.getSpanStart(links[0]), shown.getSpanStart(links[1])));
    }
}
