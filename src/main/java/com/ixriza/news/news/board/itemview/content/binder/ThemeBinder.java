/*
 * Fills a row from a ThemeInfo the same way SurveyBinder does, differing only in the label text
 * and background. Comments are on, and images go through setImages without any video or count
 * handling.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.board.itemview.content.ContentItemView;

public final class ThemeBinder extends BaseBinder<ThemeInfo> {

    private static ThemeBinder INSTANCE = new ThemeBinder();

    @Override
    protected void bindContent(ThemeInfo content) {
        final ContentItemView view = this.view;
        view.setComment(true);
        view.setTitle(this.content.getHasRead(), content.getTitle());
        view.setBreaking(
                R.string.news_theme_type_info,
                R.attr.uitheme_content_label_theme_bg);
        view.setMedia(content.getMedia());
        view.setImages(content.getImages());
    }

    public static ThemeBinder getInstance() {
        return INSTANCE;
    }

}
