package com.ixriza.news.news.board.data;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Hot-spot item of a board feed: the hot articles shown in one row.
 */
@SecondTypeAnnotation
public class HotSpotInfo extends ContentListInfo {
}
