/*
 * Wraps the region list of a server response; getList returns the field itself.
 */
package com.ixriza.news.news.region.model;

import java.util.List;

/**
 * Response of sys/getRegions: {list:[RegionInfo]}.
 */
public class RegionListHolder {
    private List<RegionInfo> list;

    public List<RegionInfo> getList() {
        return list;
    }
}
