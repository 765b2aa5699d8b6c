/*
 * A serializable id and display type built from a Topic.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.Topic;

import java.io.Serializable;

public final class ContentSummary implements Serializable {

    /**
     * Defaults to -1 until filled.
     */
    public long id = -1;
    public String displayType;

    public ContentSummary() {
    }

    public static ContentSummary fromContent(Topic content) {
        ContentSummary summary = new ContentSummary();
        summary.id = content.getId();
        // A style equal to "plat" maps to "photo". Any other style, including null, maps to
        // "text".
        summary.displayType = StringUtils.isEqual(content.getStyle(), "plat")
                ? "photo" : "text";
        return summary;
    }
}
