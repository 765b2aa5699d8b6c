package com.ixriza.news.news.content.model;

import android.os.Parcel;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ArticleContent extends MediaContent {

    private long articleId;

    /**
     * Reads articleId after every parent field. This must match the order in writeToParcel.
     */
    protected ArticleContent(Parcel in) {
        super(in);
        articleId = in.readLong();
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    /**
     * The content id is articleId, not the inherited contentId.
     */
    @Override
    public long getContentId() {
        return articleId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(articleId);
    }
}
