/*
 * Holds one grouped media listing: a list of media groups, a list of further media categories and
 * a title for those categories, each with its own accessor pair.
 */
package com.ixriza.news.news.follow.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

@SecondTypeAnnotation
public class MediaGroup2 {
    private List<MediaGroup> groupedMedias;
    private List<MediaCategory> otherGroups;
    private String otherGroupsTitle;

    public MediaGroup2() {

    }

    /**
     * The accessor pair is named for group medias but reads and writes groupedMedias.
     */
    public List<MediaGroup> getGroupMedias() {
        return groupedMedias;
    }

    public void setGroupMedias(List<MediaGroup> favoriteMediaInfo) {
        this.groupedMedias = favoriteMediaInfo;
    }

    public List<MediaCategory> getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(List<MediaCategory> groups) {
        this.otherGroups = groups;
    }

    public String getOtherGroupsTitle() {
        return otherGroupsTitle;
    }

    public void setOtherGroupsTitle(String otherGroupsTitle) {
        this.otherGroupsTitle = otherGroupsTitle;
    }
}
