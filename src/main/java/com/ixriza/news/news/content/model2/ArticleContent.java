package com.ixriza.news.news.content.model2;

import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

/**
 * Plain data holder. Both image lists stay null until assigned.
 */
public final class ArticleContent {
    public String url;
    public String title;
    public String summary;
    public String author;
    public long publishTime;
    public List<ImageElement> images;
    public List<ImageElement> thumbnails;

    public MediaInfo mediaInfo;
}
