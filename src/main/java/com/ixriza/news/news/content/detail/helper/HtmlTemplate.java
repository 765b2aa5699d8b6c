/*
 * Holds HTML comment placeholders and fixed snippets for a content page template, and scales an
 * image to the page width in dp minus the side padding.
 */
package com.ixriza.news.news.content.detail.helper;

import android.app.Activity;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.news.content.html.ImageElement;

public final class HtmlTemplate {

    /**
     * Side padding in dp; twice this value is removed from the screen width.
     */
    private static int PADDING_DP = 12;

    public static String TITLE_PLACEHOLDER = "<!--${title}-->";

    public static String CONTENT_PLACEHOLDER = "<!--${content}-->";

    public static String SOURCE_PLACEHOLDER = "<!--${source}-->";

    public static String SURVEY_PLACEHOLDER = "<!--${survey}-->";

    public static String TYPE_PLACEHOLDER = "<!--${type}-->";

    public static String BN_TAG_PLACEHOLDER = "<!--${bnTag}-->";

    public static String BN_TAG_HTML = "<div class=\"tag-bn\">عاجل</div>";

    /**
     * ${1} marks the text slot inside the link span.
     */
    public static String VIEW_ORIGINAL_HTML = "<div class=\"view-original\"><span class=\"link\" data-link=\"example://source/\">${1}</span></div>";

    /**
     * Screen width is converted to dp and rounded, the padding is removed, and the height is
     * scaled by the same ratio. Example: 1080 px at density 3 is 360 dp, giving width 336; a 672
     * by 448 image scales by 0.5 to height 224. Any exception yields {0, 0}.
     */
    public static int[] computeImageSize(Activity activity, ImageElement image) {
        int width = (int) ((float) DeviceUtils.getScreenWidth(NewsApplication.getInstance()) / activity.getResources().getDisplayMetrics().density + 0.5F);
        int realWidth = width - PADDING_DP * 2;
        float scale = (float) 1 * realWidth;
        int[] imageSize;
        try {
            scale /= image.getWidth();
            int[] temp = new int[]{realWidth, (int) ((float) image.getHeight() * scale)};
            imageSize = temp;
        } catch (Exception e) {
            e.printStackTrace();
            imageSize = new int[]{0,0};
        }
        return imageSize;
    }

}
