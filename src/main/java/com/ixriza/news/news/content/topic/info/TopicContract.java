/*
 * Declares the calls a topic info screen offers its presenter: it takes a loaded topic, an error
 * text or a load state, and supplies the topic id, request tag and lifecycle.
 */
package com.ixriza.news.news.content.topic.info;

import com.ixriza.news.base.callback.Callback2;
import com.ixriza.news.news.board.data.Topic;

public interface TopicContract {

    interface TopicView extends Callback2<Object> {

        void showTopic(Topic topic);

        void showError(String msg);

        void setState(int state);

        String getContentSource();

        long getTopicId();

        com.trello.rxlifecycle2.LifecycleProvider getLifecycleProvider();
    }
}
