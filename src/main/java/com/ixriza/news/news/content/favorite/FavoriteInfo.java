/*
 * Row model for the local favorites table. It holds a content item's identity, type, display hints
 * and serialized content string, so the list can be rebuilt without the server.
 */
package com.ixriza.news.news.content.favorite;

import com.ixriza.news.base.util.annotation.TypeAnnotation;

@TypeAnnotation
public class FavoriteInfo {

    /**
     * Local primary key: null until the row is inserted, and the order used when loading the
     * cache.
     */
    private Long id;
    private String type;
    /**
     * -1 until set from the content.
     */
    private long contentSelfId = -1;
    /**
     * Serialized content that getInitialData parses back into a ContentInfo.
     */
    private String contentStr;
    private String  style;
    private String  viewType;

    public FavoriteInfo() {

    }

    /**
     * contentStr comes before contentSelfId in the parameter order, unlike the field order.
     */
    public FavoriteInfo(Long id, String type, String contentStr, long contentSelfId, String style, String viewType) {
        this.id            = id;
        this.type          = type;
        this.contentStr    = contentStr;
        this.contentSelfId = contentSelfId;
        this.style         = style;
        this.viewType      = viewType;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getContentSelfId() {
        return contentSelfId;
    }

    public void setContentSelfId(long contentSelfId) {
        this.contentSelfId = contentSelfId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
