/*
 * Wraps the hot word list returned by the search/hotWord request; isEmpty treats a null list the
 * same as an empty one.
 */
package com.ixriza.news.news.board;

import com.ixriza.news.base.config.model.api.HotWord;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

/**
 * 热词列表数据实体
 */
@SecondTypeAnnotation
public class HotWordList {
    private List<HotWord> list;

    public HotWordList(List<HotWord> list) {
        this.list = list;
    }

    public List<HotWord> getList() {
        return list;
    }

    public void setList(List<HotWord> list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return this.list == null || this.list.isEmpty();
    }
}
