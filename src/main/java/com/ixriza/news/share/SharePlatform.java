/*
 * Lists the share targets; each key is the suffix ShareHelper appends to tracking keys.
 */
package com.ixriza.news.share;

public enum SharePlatform
{
    WHATSAPP("whatsapp"),
    TWITTER("twitter"),
    FACEBOOK("facebook"),
    COPYLINK("copy"),
    SMS("sms"),
    MESSENGER("messenger"),
    LINE("line"),
    MORE("more");

    String key;

    SharePlatform(String str)
    {
        this.key = str;
    }
}
