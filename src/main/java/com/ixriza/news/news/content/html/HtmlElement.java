/*
 * Base for content elements that render themselves as HTML fragments by filling string templates.
 * Two templates holding ${...} placeholders are built once when the class is initialized, and each
 * subclass fills them in its getHtmlTag with String.replace. getAgreement builds a link from
 * ContentUrl.URL_TEMPLATE, the subclass's agreement type and the order number, so subclasses can
 * put it in a data-link placeholder.
 */
package com.ixriza.news.news.content.html;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.link.ContentUrl;

@SecondTypeAnnotation
public abstract class HtmlElement {

    /**
     * The templates below are built from these values once, during class initialization, so
     * changing any of these fields later leaves the built templates as they were.
     */
    public static String CLASS_TAG = "${class}";
    public static String URL_TAG = "${url}";
    public static String WIDTH_TAG = "${width}";
    public static String HEIGHT_TAG = "${height}";
    public static String DATA_LINK_TAG = "${data-link}";
    public static String CONTENT_TAG = "${content}";
    public static String PICTURE_ERROR_TAG = "${pictures_no_load_info}";
    public static String IMG_HTML_TAG_MODEL;

    static {
        // HEIGHT_TAG and WIDTH_TAG each appear twice, in the wrapper style and in the img
        // attributes, and String.replace fills every occurrence in one call. The image URL goes in
        // data-original, not src; the img starts hidden, and so does the holder that shows the
        // error text.
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"img-wrapper\" style=\"height: ").append(HEIGHT_TAG).append("px; width: ")
                .append(WIDTH_TAG).append("px;\">\n")
                .append("<img class=\"").append(CLASS_TAG).append("\" ")
                .append("style=\"visibility: hidden;\" ")
                .append("height=\"").append(HEIGHT_TAG).append("px\" ")
                .append("width=\"").append(WIDTH_TAG).append("px\" ")
                .append("data-original=\"").append(URL_TAG).append("\" ")
                .append("data-link=\"").append(DATA_LINK_TAG).append("\"/>\n")
                .append("<div class=\"img-holder\" style=\"display: none;\">\n")
                .append("<span></span>\n")
                .append("<p>").append(PICTURE_ERROR_TAG).append("</p>\n")
                .append("</div>\n")
                .append("</div>");
        IMG_HTML_TAG_MODEL = sb.toString();
    }
    public static String A_HTML_TAG_MODEL;

    static {
        // Link template whose CONTENT_TAG sits between the opening and closing a tags.
        StringBuilder sb = new StringBuilder();
        sb.append("<a ")
                .append("class=\"").append(CLASS_TAG).append("\" ")
                .append("data-link=\"").append(DATA_LINK_TAG).append("\">")
                .append(CONTENT_TAG).append("</a>");
        A_HTML_TAG_MODEL = sb.toString();
    }

    private int orderNo;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Replaces each ${type} and ${orderNo} in the shared template; for an image element with
     * orderNo 3 these become "image" and "3".
     */
    public String getAgreement() {
        return ContentUrl.URL_TEMPLATE
                .replace("${type}", getAgreementType())
                .replace("${orderNo}", String.valueOf(getOrderNo()));
    }

    public abstract String getAgreementType();

    /**
     * What each argument means is up to the subclass; ImageElement reads width, height and error
     * text.
     */
    public abstract String getHtmlTag(Object... args);
}
