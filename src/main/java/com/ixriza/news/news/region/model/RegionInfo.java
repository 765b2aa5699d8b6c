package com.ixriza.news.news.region.model;

/**
 * A region the user can pick ({id, name, icon}); changing is set while its selection is being
 * sent to the server and is never serialized.
 */
public class RegionInfo {
    private long id;
    private String name;
    private String icon;
    private transient boolean changing;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isChanging() {
        return changing;
    }

    public void setChanging(boolean changing) {
        this.changing = changing;
    }
}
