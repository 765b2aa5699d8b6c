/*
 * Fills a row from a SurveyInfo: comments shown, the title with its read state, the media source
 * and the survey label. Images go through setImages, so only the first reaches the single image
 * view, while a gallery, if the template has one, gets them all.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.R;
import com.ixriza.news.news.board.data.SurveyInfo;
import com.ixriza.news.news.board.itemview.content.ContentItemView;

public final class SurveyBinder extends BaseBinder<SurveyInfo> {

    private static SurveyBinder INSTANCE = new SurveyBinder();

    @Override
    protected void bindContent(SurveyInfo content) {
        final ContentItemView view = this.view;
        view.setComment(true);
        view.setTitle(this.content.getHasRead(), content.getTitle());
        view.setMedia(content.getMedia());
        view.setBreaking(
                R.string.news_survey_type_info,
                R.attr.uitheme_content_label_survey_bg);
        view.setImages(content.getImages());
    }

    public static SurveyBinder getInstance() {
        return INSTANCE;
    }

}
