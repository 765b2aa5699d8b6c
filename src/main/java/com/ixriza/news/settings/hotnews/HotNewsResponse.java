/*
 * Holds the list Gson fills from the hot news endpoint or from the stored copy; the list stays
 * null when the JSON has no such field.
 */
package com.ixriza.news.settings.hotnews;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

@SecondTypeAnnotation
public class HotNewsResponse {

    /**
     * List of hot news articles.
     */
    private List<HotNewsItem> list;


    public List<HotNewsItem> getList() {
        return list;
    }

    public void setList(List<HotNewsItem> list) {
        this.list = list;
    }
}
