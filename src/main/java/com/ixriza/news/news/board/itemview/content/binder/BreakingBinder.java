/*
 * Fills a row from a ShortContent: comments on, the title with its read state, and the media
 * source. The breaking label is shown on every item, with no flag checked. Videos get the first
 * image with a formatted duration. Other items pass the full images list to setImages, so the
 * row's template never changes which list is used.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.R;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.itemview.content.ContentItemView;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public final class BreakingBinder extends BaseBinder<ShortContent> {

    private static BreakingBinder INSTANCE = new BreakingBinder();

    @Override
    protected void bindContent(ShortContent content) {
        final ContentItemView view = this.view;
        view.setComment(true);
        view.setTitle(this.content.getHasRead(), content.getTitle());
        view.setMedia(content.getMedia());
        view.setBreaking(
                R.string.news_breaking_type_info,
                R.attr.uitheme_content_label_breaking_bg);
        final List<ImageElement> images = content.getImages();
        if (content.isVideo()) {
            view.setVideoImages(images, TimeUtils.formatDuration(content.getVideoTime()));
        } else {
            view.setImages(images);
        }
    }

    public static BreakingBinder getInstance() {
        return INSTANCE;
    }

}
