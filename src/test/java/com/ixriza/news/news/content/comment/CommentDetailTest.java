package com.ixriza.news.news.content.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixriza.news.AppRunner;
import com.ixriza.news.R;
import com.ixriza.news.news.content.FSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment detail screen, opened from a thread's "View N replies". */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    @Test
    public void viewRepliesOpensTheThreadWithAllReplies() {
        CommentListActivity list = CommentListTest.openList("City council approves new park");
        AppRunner.waitForText(list, "View 3 replies");
        FSteps.tap(FSteps.find(list.getWindow().getDecorView(), TextView.class, "View 3 replies"));
        CommentDetailActivity detail = AppRunner.open(CommentDetailActivity.class, AppRunner.waitForNext(list));
        List<String> shown = AppRunner.waitForText(detail, "Where will it be?");
        System.out.println("DETAIL: " + shown + " items=" + detail.adapter.items.size() + " children=" + ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildCount());
        assertTrue(shown.containsAll(java.util.Arrays.asList("Great news for the kids", "Agreed, finally", "Where will it be?")));
        // all three replies from the server's reply list
        assertEquals("Near the river", ((com.ixriza.news.news.content.comment.model.Comment) detail.adapter.items.get(2)).getContent());
    }
}
