/*
 * Mutable container for a single Topic reference, exposed through a plain getter and setter.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class TopicHolder {
    Topic topic;

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
