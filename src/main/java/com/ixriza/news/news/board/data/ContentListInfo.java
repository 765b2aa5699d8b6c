package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.share.ShareData;

import java.util.List;

/**
 * A feed item that carries a list of article items (JSON {id, contents}).
 */
@SecondTypeAnnotation
public class ContentListInfo extends BaseContent {

    private long id;
    private List<ContentInfo> contents;

    @Override
    public long getId() {
        return id;
    }

    public List<ContentInfo> getContents() {
        return contents;
    }

    /**
     * A list of items has nothing of its own to share.
     */
    @Override
    public ShareData generateShareInfo() {
        return null;
    }
}
