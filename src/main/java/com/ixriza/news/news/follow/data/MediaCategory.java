package com.ixriza.news.news.follow.data;

/**
 * One media category (group) of media/getMediaGroupList and of the guide's other groups; JSON
 * {id, name, icon}.
 */
public class MediaCategory {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
