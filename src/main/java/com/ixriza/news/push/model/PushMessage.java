package com.ixriza.news.push.model;

/**
 * One push message as parsed from the FCM data payload. custom is a JSON array of deeplink
 * actions ({action, params}); msgInfo is the raw "msginfo" object text.
 */
public class PushMessage {
    public String msgId;
    public String title;
    public String body;
    public String pushImage;
    public String custom;
    public String logo;
    public String msgInfo;
}
