/*
 * A serializable bag of source details. Its numeric ids default to -1, and its tag and label
 * default to the string "-1".
 */
package com.ixriza.news.news.content.model;

import java.io.Serializable;

public final class ContentExtras implements Serializable {

    public long sourceId = -1;
    public String sourceTitle;
    public String sourceCover;
    public String sourceSubtitle;
    public String sourceName;
    public String sourceTag = "-1";
    public String sourceLabel = "-1";
    public long sourceRank = -1;
    public long sourceTime;
    public String sourceUrlText;

    public ContentExtras() {
    }
}
