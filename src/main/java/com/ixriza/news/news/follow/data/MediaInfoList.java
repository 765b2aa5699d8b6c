/*
 * Wraps a list of MediaInfo in the field list, which stays null until set.
 */
package com.ixriza.news.news.follow.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.ArrayList;

@SecondTypeAnnotation
public class MediaInfoList {
    ArrayList<MediaInfo> list;

    public ArrayList<MediaInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MediaInfo> list) {
        this.list = list;
    }
}
