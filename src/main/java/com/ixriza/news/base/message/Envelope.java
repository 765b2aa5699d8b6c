/*
 * Pairs a message type string with an untyped body object.
 */
package com.ixriza.news.base.message;

public final class Envelope {

    // 消息类型
    public String type;
    // 消息内容
    public Object body;

    public Envelope(String type, Object body) {
        this.type = type;
        this.body = body;
    }

}
