/*
 * Article detail; getId returns the id parsed into articleId.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Detail of an article (article/getInfo).
 */
@SecondTypeAnnotation
public class ArticleResponse extends ContentBase {

    private long articleId;

    @Override
    public long getId() {
        return articleId;
    }
}
