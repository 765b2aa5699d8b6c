/*
 * A NewsContent parcel whose content id is its own article id, written after all inherited fields.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ArticleContent extends MediaContent {

    private long articleId;

    /**
     * Lets Parcel rebuild this type through the protected constructor.
     */
    public static final Parcelable.Creator<ArticleContent> CREATOR = new Parcelable.Creator<ArticleContent>() {
        @Override
        public ArticleContent createFromParcel(Parcel in) {
            return new ArticleContent(in);
        }

        @Override
        public ArticleContent[] newArray(int size) {
            return new ArticleContent[size];
        }
    };

    protected ArticleContent(Parcel in) {
        super(in);
        // Must be read last, mirroring the final writeLong in writeToParcel.
        articleId = in.readLong();
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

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
