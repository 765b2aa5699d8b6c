/*
 * Fills a row from a BoardContent: the title with its read state, comments on, and the media
 * source. Images are chosen by the row's template and shaped by the content type, and a breaking
 * label appears only when getIsBn is true.
 */
package com.ixriza.news.news.board.itemview.content.binder;

import com.ixriza.news.R;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.itemview.content.ContentItemView;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public final class ArticleBinder extends BaseBinder<BoardContent> {

    private static ArticleBinder INSTANCE = new ArticleBinder();

    @Override
    protected void bindContent(BoardContent content) {
        final ContentItemView view = this.view;
        view.setTitle(this.content.getHasRead(), content.getTitle());
        view.setComment(true);
        view.setMedia(content.getMedia());
        final List<ImageElement> thumbs;
        // Thumb and multi-thumb rows take the thumbs list; the large row takes the full images.
        if (view.hasThumbnails()) {
            thumbs = content.getThumbs();
        } else {
            thumbs = content.getImages();
        }
        // Video is checked before gallery, so an item that is both shows a duration and no count.
        // A plain gallery of 8 gets "8" as its count.
        if (content.isVideo()) {
            view.setVideoImages(thumbs, TimeUtils.formatDuration(content.getVideoTime()));
        } else if (content.isGallery()) {
            view.setImagesWithCount(thumbs, content.getImageCount());
        } else {
            view.setImages(thumbs);
        }
        if (content.getIsBn()) {
            view.setBreaking(
                    R.string.news_breaking_type_info,
                    R.attr.uitheme_content_label_breaking_bg);
        } else {
            view.setBreaking(0, 0);
        }
    }

    public static ArticleBinder getInstance() {
        return INSTANCE;
    }

}
