package com.ixriza.news.base.message.payload;

import com.ixriza.news.news.board.data.ContentInfo;

import java.util.List;

/**
 * 封装一页内容数据
 */
public final class ContentPage {
    // 内容数据列表
    public List<ContentInfo> contents;
    // 最后一个的id
    public long lastId = -1;
    // 是否正在加载数据
    public boolean loading = false;
    // 是否还有数据可供加载
    public boolean hasMore = false;
}
