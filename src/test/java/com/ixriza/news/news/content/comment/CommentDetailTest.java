/*
 * Opens the comment detail screen in two ways and checks that it shows the parent comment with all
 * its replies. One way is the list's "View 3 replies" link. The other is a push message whose
 * custom action names comment id 1. The push path runs the Firebase messaging service, taps the
 * posted notification and lets MainActivity route to the detail screen. It then checks that the
 * header's "View original" link opens the article and finishes the detail screen.
 */
package com.ixriza.news.news.content.comment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.content.ContentSteps;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.push.google.AppFcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment detail screen, opened from a thread's "View N replies" and by id from a push's link. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    @Test
    public void viewRepliesOpensTheThreadWithAllReplies() {
        CommentListActivity list = CommentListTest.openList("City council approves new park");
        AppRunner.waitForText(list, "View 3 replies");
        AppRunner.tap(ContentSteps.find(list.getWindow().getDecorView(), TextView.class, "View 3 replies"));
        CommentDetailActivity detail = AppRunner.open(CommentDetailActivity.class, AppRunner.waitForNext(list));
        List<String> shown = AppRunner.waitForText(detail, "Where will it be?");
        assertTrue(shown.containsAll(java.util.Arrays.asList("Great news for the kids", "Agreed, finally", "Where will it be?")));
        // all three replies from the server's reply list
        assertEquals("Near the river", ((com.ixriza.news.news.content.comment.model.Comment) detail.adapter.items.get(2)).getContent());
    }

    @Test
    public void pushWithCommentActionOpensTheCommentById() throws Exception {
        AppRunner.startToMain();
        // The "u" extra is the push payload; its custom field is itself a JSON string holding an
        // action list, so its inner quotes are escaped twice.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("msgId", "m-c1")
                .putExtra("u", "{\"title\":\"New reply\",\"body\":\"On your comment\",\"custom\":\"[{\\\"action\\\":\\\"comment\\\",\\\"params\\\":{\\\"id\\\":1}}]\"}");
        // Builds the service with the event intent and starts it with flags 0 and start id 1.
        Robolectric.buildService(AppFcmListenerService.class, event).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one posted notification, whose content intent is then sent as a user's
        // tap would send it.
        AppRunner.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        AppRunner.idle();
        // The notification's intent starts MainActivity first; that intent is read from the
        // application's started activities, not from an activity's.
        Activity main = AppRunner.open(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent next = AppRunner.waitForNext(main);
        // getLongExtra falls back to 0, so a missing id fails here instead of passing.
        assertEquals(1L, next.getLongExtra("id", 0));
        CommentDetailActivity detail = AppRunner.open(CommentDetailActivity.class, next);
        List<String> shown = AppRunner.waitForText(detail, "Where will it be?");
        assertTrue(shown.containsAll(java.util.Arrays.asList("Great news for the kids", "Agreed, finally", "Where will it be?")));
        // opened by id: the header's link to the commented article
        AppRunner.click(detail, "View original");
        assertEquals(H5ContentActivity.class.getName(), AppRunner.waitForNext(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
