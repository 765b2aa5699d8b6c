/*
 * Read-only holder for one recommended group parsed from JSON: its id and name, the showMore flag,
 * and the list of MediaInfo items in it. It has no setters.
 */
package com.ixriza.news.news.follow.data;

import java.util.List;

/**
 * One recommended group of media/getGroupedRecommendMedias; JSON {groupId, groupName, showMore,
 * medias}.
 */
public class MediaGroup {
    private int groupId;
    private String groupName;
    private boolean showMore;
    private List<MediaInfo> medias;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean getShowMore() {
        return showMore;
    }

    public List<MediaInfo> getMedias() {
        return medias;
    }
}
