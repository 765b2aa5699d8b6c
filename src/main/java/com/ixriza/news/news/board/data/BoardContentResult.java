package com.ixriza.news.news.board.data;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * One page of a content feed: the items (list, snapId, isEnd of ApiResponse2), the banner text
 * the server sends with it and the server time of this refresh.
 */
@SecondTypeAnnotation
public class BoardContentResult extends ApiResponse2<ContentInfo> {

    private String tips;
    private long refreshTime;

    public String getTips() {
        return tips;
    }

    public long getRefreshTime() {
        return refreshTime;
    }
}
