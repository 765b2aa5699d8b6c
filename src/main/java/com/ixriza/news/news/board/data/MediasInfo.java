package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;

import java.util.List;

/**
 * Recommended-media item of a board feed (JSON {id, list}).
 */
@SecondTypeAnnotation
public class MediasInfo extends BaseContent {

    private long id;
    private List<MediaInfo> list;

    @Override
    public long getId() {
        return id;
    }

    public List<MediaInfo> getList() {
        return list;
    }

    /**
     * A media row has nothing of its own to share.
     */
    @Override
    public ShareData generateShareInfo() {
        return null;
    }
}
