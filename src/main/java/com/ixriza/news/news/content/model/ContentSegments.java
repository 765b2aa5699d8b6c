/*
 * An ApiResponse2 of ContentInfo items that also carries a list of strings under segmenter.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.board.data.ContentInfo;

import java.util.ArrayList;

@SecondTypeAnnotation
public class ContentSegments extends ApiResponse2<ContentInfo> {

    /**
     * Stays null unless set.
     */
    private ArrayList<String> segmenter;

    public ArrayList<String> getSegmenter() {
        return segmenter;
    }

    public void setSegmenter(ArrayList<String> segmenter) {
        this.segmenter = segmenter;
    }
}
