/*
 * Holds one article's source URL, title, body, type, publish time, two image lists and media info,
 * with no behaviour of its own.
 */
package com.ixriza.news.news.content.model2;

import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public final class ArticleContent {
    public String sourceUrl;
    public String title;
    public String content;
    public String type;
    public long publishTime;
    public List<ImageElement> imageList;
    public List<ImageElement> largerList;

    public MediaInfo media;
}
