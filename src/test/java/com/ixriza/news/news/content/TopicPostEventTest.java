package com.ixriza.news.news.content;

import com.ixriza.news.AppRunner;
import android.webkit.WebView;

import com.ixriza.news.news.content.event.EventWebActivity;
import com.ixriza.news.news.content.post.PostActivity;
import com.ixriza.news.news.content.topic.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic, post and event screens, opened from cards of the Sports board. */
@RunWith(RobolectricTestRunner.class)
public class TopicPostEventTest {

    @Test
    public void topicCardOpensTopicWithItsArticles() {
        TopicActivity topic = Screens.open(TopicActivity.class, "Sports", "Derby week");
        List<String> shown = AppRunner.waitForText(topic, "Home side wins the derby");
        assertTrue(shown.toString(), shown.contains("Home side wins the derby"));
        assertTrue(shown.contains("Derby week"));
    }

    @Test
    public void postCardOpensPostDetail() {
        PostActivity post = Screens.open(PostActivity.class, "Sports", "Who else was at the derby last night?");
        List<String> shown = AppRunner.waitForText(post, "Sami");
        System.out.println("post shows " + shown);
        assertTrue(shown.toString(), shown.contains("Who else was at the derby last night?"));
    }

    @Test
    public void eventCardOpensEventPageWithItsTitle() {
        EventWebActivity event = Screens.open(EventWebActivity.class, "Sports", "Fan day at the stadium");
        List<String> shown = AppRunner.waitForText(event, "Fan day at the stadium");
        System.out.println("event shows " + shown);
        WebView web = Screens.first(event.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("event url " + url);
        assertTrue(url, url.startsWith("https://events.example/fanday?"));
    }
}
