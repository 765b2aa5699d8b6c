/*
 * Shows an article theme as a feed card with a title, media name and icon, comment count and an
 * optional cover image. bindViews finds the child views once and fixes the theme label's text and
 * look. bindContent then fills them from the ContentInfo's ThemeInfo and keeps the ContentInfo in
 * the inherited contentInfo field.
 */
package com.ixriza.news.news.board.itemview.card.article2;

import android.content.Context;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public final class ArticleCardView extends BaseContentView {

    private UIModeTextView mediaNameView;
    private MediaIconView mediaIconView;
    private UIModeTextView themeLabelView;
    private CoverView coverView;

    public ArticleCardView(Context context) {
        this(context, (byte) 0);
    }

    private ArticleCardView(Context context, byte unused) {
        // The base class is given a null second argument, and the byte parameter is used only to
        // pick this overload.
        super(context, null);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.board_content_article;
    }

    @Override
    protected final void bindViews() {
        mediaNameView = (UIModeTextView) findViewById(R.id.tv_media);
        mediaIconView = (MediaIconView) findViewById(R.id.iv_media);
        // The theme label is always shown with a fixed text and background, whatever the content
        // is.
        mediaIconView.setMaskColor(R.color.bg_night_transparent_50);
        themeLabelView = (UIModeTextView) findViewById(R.id.tv_bn);
        themeLabelView.setVisibility(VISIBLE);
        themeLabelView.setText(R.string.news_theme_type_info);
        themeLabelView.setBackgroundAttr(R.attr.uitheme_content_label_theme_bg);
        coverView = (CoverView) findViewById(R.id.cover_view);
        coverView.setRatioSize(750);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // A null ContentInfo leaves the card showing whatever it was bound to before.
        if (contentInfo == null) {
            return;
        }
        this.contentInfo = contentInfo;
        // getThemeInfo must not return null, because the lines below call methods on it without a
        // check.
        ThemeInfo themeInfo = this.contentInfo.getThemeInfo();
        setTitle(this.contentInfo.getHasRead(), themeInfo.getTitle());
        MediaInfo media = themeInfo.getMedia();
        if (mediaNameView != null) {
            String name = null;
            if (media != null) {
                name = media.getName();
            }

            // A missing media object or an empty name both clear the text, so a reused card never
            // keeps an older media name.
            if (StringUtils.isEmpty(name)) {
                mediaNameView.setText("");
            } else {
                mediaNameView.setText(name);
            }
        }

        if (mediaIconView != null) {
            // A missing media object passes an empty URL instead of null.
            mediaIconView.setImageUrl(media != null ? media.getIcon() : "");
        }

        updateCommentCount(themeInfo.getCommentCount());

        List<ImageElement> images = themeInfo.getImages();
        // Only the first image is used for the cover. A null or empty list hides the cover with
        // GONE, so it takes up no space.
        if (images != null && images.size() > 0) {
            coverView.setVisibility(VISIBLE);
            coverView.setImageUrl(images.get(0).getRightUrl());
        } else {
            coverView.setVisibility(GONE);
        }
    }

}
