/*
 * Signs in, opens the comment list of a News card and acts on comment rows, checking both the fake
 * server's stored state and the text on screen. One test likes a comment and replies to it. The
 * other reports a comment and then deletes a comment the user has just written.
 */
package com.ixriza.news.news.content.comment;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.comment.view.CommentItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a signed-in user does on a comment row: like, reply, menu (report, delete). */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsTest {

    /**
     * Looked up anew after each action, so each check reads whichever row view shows the text at
     * that moment.
     */
    static CommentItemView row(CommentListActivity list, String text) {
        return ContentSteps.find(list.getWindow().getDecorView(), CommentItemView.class, text);
    }

    /**
     * Acts on the most recent dialog only, which must hold a TextView with the given text.
     */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.tap(ContentSteps.find(dialog.getWindow().getDecorView(), TextView.class, text));
    }

    @Test
    public void likeAndReplyReachTheServerAndTheRow() {
        ContentSteps.signIn();
        CommentListActivity list = CommentListTest.openList("City council approves new park");
        AppRunner.waitForText(list, "Great news for the kids");
        AppRunner.tap(row(list, "Great news for the kids").findViewById(R.id.layout_like));
        JsonObject maya = AppRunner.server().state("comments").getAsJsonArray().get(0).getAsJsonObject();
        // The signed-in user's id, 300 on the fake server, is added as a string after the one
        // earlier liker, and the row's count then shows 2.
        assertEquals("[\"202\",\"300\"]", maya.get("likedBy").toString());
        assertTrue(AppRunner.shownText(row(list, "Great news for the kids")).contains("2"));

        AppRunner.tap(row(list, "Great news for the kids").findViewById(R.id.tv_reply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("Thanks Maya");
        AppRunner.tap(dialog.findViewById(R.id.send_button));
        JsonArray stored = AppRunner.server().state("comments").getAsJsonArray();
        // The reply is the last comment stored, and its parentId of 1 is the id of the comment it
        // answers.
        JsonObject reply = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(1, reply.get("parentId").getAsLong());
        assertEquals("reply", reply.get("type").getAsString());
        List<String> shown = AppRunner.waitForText(list, "Thanks Maya");
        assertTrue(shown.contains("Thanks Maya"));
    }

    @Test
    public void menuReportsOthersAndDeletesOwn() {
        ContentSteps.signIn();
        CommentListActivity list = CommentListTest.openList("City council approves new park");
        AppRunner.waitForText(list, "Great news for the kids");
        AppRunner.tap(row(list, "Great news for the kids").findViewById(R.id.iv_more));
        // The menu's Report item leads to a confirmation, and its OK files exactly one report on
        // the server.
        tapInDialog("Report");
        tapInDialog("OK");
        assertEquals(1, AppRunner.server().state("commentReports").getAsJsonArray().size());

        // A comment written here belongs to the signed-in user, so its menu offers Delete.
        AppRunner.tap(list.findViewById(R.id.comment_input_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_et)).setText("Oops");
        AppRunner.tap(dialog.findViewById(R.id.send_button));
        AppRunner.waitForText(list, "Oops");
        AppRunner.tap(row(list, "Oops").findViewById(R.id.iv_more));
        tapInDialog("Delete");
        tapInDialog("OK");
        // Idling lets the list drop the deleted row before the server and the screen are read.
        AppRunner.idle();
        assertTrue(AppRunner.server().state("comments").toString().indexOf("Oops") < 0);
        assertTrue(!AppRunner.shownText(list.getWindow().getDecorView()).contains("Oops"));
    }
}
