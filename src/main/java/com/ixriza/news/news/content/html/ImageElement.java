/*
 * An image content element that can cross Android Parcel boundaries and render itself through the
 * image HTML template. getHtmlTag takes the size and error text from its arguments, HTML-encodes
 * the chosen URL, and fills every placeholder of IMG_HTML_TAG_MODEL. The Parcel constructor reads
 * the fields in the exact order writeToParcel writes them, so the two must change together.
 */
package com.ixriza.news.news.content.html;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class ImageElement extends HtmlElement implements Parcelable {

    /**
     * Parcelable needs this to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ImageElement> CREATOR = new Creator() {
        @Override
        public ImageElement createFromParcel(Parcel source) {
            return new ImageElement(source);
        }

        @Override
        public ImageElement[] newArray(int size) {
            return new ImageElement[size];
        }
    };
    private String url;
    private String webpUrl;
    private String alt;
    /**
     * getHtmlTag takes its size from its arguments, not from these fields.
     */
    private int width;
    private int height;
    private String firstFrameUrl;

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebpUrl() {
        return this.webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public String getAlt() {
        return this.alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public void setFirstFrameUrl(String firstFrameUrl) {
        this.firstFrameUrl = firstFrameUrl;
    }

    /**
     * Returns webpUrl unless StringUtils.isEmpty reports it empty; otherwise it falls back to url,
     * which may itself be empty or null.
     */
    public String getRightUrl() {
        String result = null;
        if (!StringUtils.isEmpty(this.webpUrl)) {
            result = this.webpUrl;
        } else {
            result = this.url;
        }
        return result;
    }

    @Override
    public String getAgreementType() {
        return "image";
    }

    @Override
    public String getHtmlTag(Object... args) {
        // These defaults of 0, 0 and "" stay in effect when args is null or holds fewer than three
        // values.
        int width = 0;
        int height = 0;
        String errorText = "";

        // Each size is turned into text and then parsed, so an Integer 320 becomes "320" and then
        // 320, while a value such as 3.5 or null makes parseInt throw NumberFormatException.
        // Arguments after the third are ignored.
        if (args != null && args.length > 2) {
            width = Integer.parseInt("" + args[0]);
            height = Integer.parseInt("" + args[1]);
            errorText = String.valueOf(args[2]);
        }

        // Only the URL is HTML-encoded. The data-link value comes from getAgreement, and the class
        // is always "img".
        return HtmlElement.IMG_HTML_TAG_MODEL.replace(HtmlElement.CLASS_TAG, "img")
                .replace(HtmlElement.URL_TAG, TextUtils.htmlEncode(this.getRightUrl()))
                .replace(HtmlElement.DATA_LINK_TAG, this.getAgreement())
                .replace(HtmlElement.HEIGHT_TAG, String.valueOf(height))
                .replace(HtmlElement.WIDTH_TAG, String.valueOf(width))
                .replace(HtmlElement.PICTURE_ERROR_TAG, errorText);
    }

    public ImageElement() {
    }

    /**
     * Reads tag, orderNo, alt, url, webpUrl, width, height, firstFrameUrl; a mismatch with
     * writeToParcel would shift every later value.
     */
    public ImageElement(Parcel source) {
        this.setTag(source.readString());
        this.setOrderNo(source.readInt());
        this.setAlt(source.readString());
        this.setUrl(source.readString());
        this.setWebpUrl(source.readString());
        this.setWidth(source.readInt());
        this.setHeight(source.readInt());
        this.setFirstFrameUrl(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field by field.
        dest.writeString(this.getTag());
        dest.writeInt(this.getOrderNo());
        dest.writeString(this.getAlt());
        dest.writeString(this.getUrl());
        dest.writeString(this.getWebpUrl());
        dest.writeInt(this.getWidth());
        dest.writeInt(this.getHeight());
        dest.writeString(this.getFirstFrameUrl());
    }
}
