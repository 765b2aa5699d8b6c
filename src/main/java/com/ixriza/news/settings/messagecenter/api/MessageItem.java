package com.ixriza.news.settings.messagecenter.api;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.deeplink.DeeplinkData;

/**
 * One message-center entry. title is a JSON array text: a format string, then the names put into
 * it (["%s replied to me","Sam"]). sendTime is in ms; jumpActionInfo is the deeplink a tap opens.
 */
@SecondTypeAnnotation
public class MessageItem {

    private long id;

    private String title;

    private String content;

    private String avatar;

    private long sendTime;

    private boolean read;

    private DeeplinkData jumpActionInfo;

    public long getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSendTime() {
        return sendTime;
    }

    public DeeplinkData getJumpActionInfo() {
        return jumpActionInfo;
    }
}
