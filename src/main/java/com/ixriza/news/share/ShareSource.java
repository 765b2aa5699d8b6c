/*
 * Describes what is being shared, for tracking and reporting. ShareHelper checks content, then
 * topic, then event; of builds a topic-only source through ContentSummary.fromContent.
 */
package com.ixriza.news.share;

import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.ContentSummary;
import com.ixriza.news.timestamp.TimestampHolder;

public final class ShareSource
{
    public String         channelName;
    public TimestampHolder       event;
    public ContentExtras       content;
    public ContentSummary       topic;

    public static ShareSource of(Topic topic, String channelName) {
        ShareSource shareSource = new ShareSource();
        shareSource.topic = ContentSummary.fromContent(topic);
        shareSource.channelName = channelName;
        return shareSource;
    }

}
