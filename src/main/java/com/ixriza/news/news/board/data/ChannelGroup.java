/*
 * Bundles two lists of channels, list and newList, with a RegionInfo. It only stores and returns
 * them and keeps no rule tying the lists to each other or to the region.
 */
package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.region.model.RegionInfo;

import java.util.List;

@SecondTypeAnnotation
public class ChannelGroup {

    private List<BoardChannel> list;
    private RegionInfo region;
    private List<BoardChannel> newList;

    /**
     * All three fields start as null until their setters are called.
     */
    public ChannelGroup() {

    }

    public List<BoardChannel> getList() {
        return list;
    }

    public void setList(List<BoardChannel> list) {
        this.list = list;
    }

    public RegionInfo getRegion() {
        return region;
    }

    public void setRegion(RegionInfo region) {
        this.region = region;
    }

    public List<BoardChannel> getNewList() {
        return newList;
    }

    public void setNewList(List<BoardChannel> newList) {
        this.newList = newList;
    }
}
