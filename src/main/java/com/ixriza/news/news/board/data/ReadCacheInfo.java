/*
 * Plain record that names one content item by its contentSelfId and contentType, with a nullable
 * Long id as its own key.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.TypeAnnotation;

@TypeAnnotation
public class ReadCacheInfo {
    private Long id;

    /**
     * Stays -1 until set, the same unset marker that ContentInfo uses for contentSelfId.
     */
    private long contentSelfId = -1;

    private String contentType;

    public ReadCacheInfo() {
    }

    /**
     * Sets all three fields as given, without checks.
     */
    public ReadCacheInfo(Long id, long contentSelfId, String contentType) {
        this.id = id;
        this.contentSelfId = contentSelfId;
        this.contentType = contentType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    public long getContentSelfId() {
        return this.contentSelfId;
    }



    public void setContentSelfId(long contentSelfId) {
        this.contentSelfId = contentSelfId;
    }



    public String getContentType() {
        return this.contentType;
    }



    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
