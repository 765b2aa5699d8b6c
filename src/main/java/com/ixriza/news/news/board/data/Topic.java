/*
 * Holds one topic: its id, name, cover image, style string, featured time, share link, article
 * entries, comment count and favourite flag. It fills the BaseContent contract through the
 * overridden accessors. It is Parcelable, so writeToParcel and the Parcel constructor must keep
 * the same field order. isPlat decides between the flat and include views in ContentViewFactory,
 * and checkRead copies read state from NewsNavigator onto the articles.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.share.ShareData;

import java.util.List;

@SecondTypeAnnotation
public class Topic extends BaseContent implements Parcelable {

    /**
     * Style value for which isPlat returns true; any other style, including null, counts as not
     * plat.
     */
    public static final String STYLE_PLAT = "plat";
    public static final String STYLE_INCLUDE = "include";

    private long id;
    private String name;
    private ImageElement image;
    private String style;
    private long featuredTime;
    private String shareUrl;

    private List<ContentInfo> articles;
    private int commentCount;
    /**
     * Stored as an int where 1 means favourited; getIsFavorite treats every other value as false,
     * and setIsFavorite only ever writes 1 or 0.
     */
    private int isFavorited;

    @Override
    public boolean getIsFavorite() {
        return isFavorited == 1;
    }

    @Override
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorited = isFavorite ? 1 : 0;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageElement getImage() {
        return image;
    }

    public void setImage(ImageElement image) {
        this.image = image;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * This class has no setter for featuredTime; apart from its default of 0, only the Parcel
     * constructor assigns it here.
     */
    @Override
    public long getFeaturedTime() {
        return featuredTime;
    }

    public List<ContentInfo> getArticles() {
        return articles;
    }

    public void setArticles(List<ContentInfo> articles) {
        this.articles = articles;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isPlat() {
        return StringUtils.isEqual(style, STYLE_PLAT);
    }

    /**
     * Sets hasRead on each article entry that NewsNavigator reports as read under the "article"
     * kind; it never clears a flag, and a null article list makes it a no-op.
     */
    public void checkRead() {
        if (articles != null) {
            for (ContentInfo item : articles) {
                BoardContent content = item.getArticleInfo();
                if (NewsNavigator.getInstance().isContentRead(
                        content.getId(), "article")) {
                    content.setHasRead(true);
                }
            }
        }
    }

    @Override
    public ShareData generateShareInfo() {
        ShareData params = new ShareData();
        params.link = getName();
        params.topic = getShareUrl();

        ImageElement imageElement = getImage();
        // The image is optional; without one, imageUrl is left unset on the share data.
        if (imageElement != null) {
            params.imageUrl = imageElement.getRightUrl();
        }

        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor below reads the same
        // nine values in the same order, so a field that is added or moved must change in both
        // places together.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.style);
        dest.writeLong(this.featuredTime);
        dest.writeString(this.shareUrl);
        dest.writeTypedList(this.articles);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.isFavorited);
    }

    public Topic() {
    }

    protected Topic(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.image = in.readParcelable(ImageElement.class.getClassLoader());
        this.style = in.readString();
        this.featuredTime = in.readLong();
        this.shareUrl = in.readString();
        // createTypedArrayList pairs with writeTypedList above and rebuilds each entry through
        // ContentInfo.CREATOR; a null list written there comes back as null.
        this.articles = in.createTypedArrayList(ContentInfo.CREATOR);
        this.commentCount = in.readInt();
        this.isFavorited = in.readInt();
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        public final Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        public final Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
