package com.ixriza.news.base.apiservice;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

/**
 * One page of a paged list: the items, the snapshot id for the next page and the end flag.
 */
@SecondTypeAnnotation
public class ApiResponse2<E> {

    private List<E> list;

    private long snapId;

    private boolean isEnd;

    public List<E> getList() {
        return list;
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    public long getSnapId() {
        return snapId;
    }

    public boolean getIsEnd() {
        return isEnd;
    }
}
