/*
 * Shared base for article cards: bindViews looks up the views common to the article layouts, and
 * bindContent fills them from a content entry. bindContent then passes the entry's article data to
 * onModeChanged for the part each subclass layout adds. bindViews must run before bindContent,
 * which reads the fields it sets. A view absent from a layout is skipped, but the media icon must
 * be present, since its hierarchy is configured without a check.
 */
package com.ixriza.news.news.board.itemview.card.article;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.follow.data.MediaInfo;

public abstract class ArticleBaseView extends BaseContentView {

    private UIModeTextView mediaNameView;
    private MediaIconView mediaIconView;

    private ImageView stickyIcon;
    private View rightPadding;

    private UIModeTextView breakingView;
    private UIModeTextView copyrightView;

    public ArticleBaseView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews() {
        mediaNameView = (UIModeTextView) findViewById(R.id.tv_media);
        mediaIconView = (MediaIconView) findViewById(R.id.iv_media);
        stickyIcon = (ImageView) findViewById(R.id.iv_sticky);
        rightPadding = findViewById(R.id.view_right_padding);

        // Fresco shows the default media icon while a logo loads and when loading fails, and
        // FIT_CENTER fits the logo inside the view without cropping.
        GenericDraweeHierarchy hierarchy = mediaIconView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy.setPlaceholderImage(R.drawable.news_media_default_icon);
        hierarchy.setFailureImage(R.drawable.news_media_default_icon);

        breakingView = (UIModeTextView) findViewById(R.id.tv_bn);
        // The breaking label's text and background never change, so they are set once here instead
        // of on each bind.
        if (breakingView != null) {
            breakingView.setText(R.string.news_breaking_type_info);
            breakingView.setBackgroundAttr(R.attr.uitheme_content_label_breaking_bg);
        }
        copyrightView = (UIModeTextView) findViewById(R.id.tv_copyright);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // A null entry returns at once, leaving the views and stored entry from any earlier bind
        // in place.
        if (contentInfo == null) {
            return;
        }
        this.contentInfo = contentInfo;

        BoardContent boardContent = contentInfo.getArticleInfo();
        // Only the value 1 counts as sticky; 0, 2 or any other value shows the right padding
        // instead of the sticky icon.
        boolean isSticky = contentInfo.getIsSticky() == 1;

        if (stickyIcon != null && rightPadding != null) {
            if (isSticky) {
                stickyIcon.setVisibility(View.VISIBLE);
                rightPadding.setVisibility(View.GONE);
            } else {
                stickyIcon.setVisibility(View.GONE);
                rightPadding.setVisibility(View.VISIBLE);
            }
        }

        setTitle(contentInfo.getHasRead(), boardContent.getTitle());

        MediaInfo mediaInfo = boardContent.getMedia();
        if (mediaNameView != null) {
            String mediaName = mediaInfo != null ? mediaInfo.getName() : null;
            // A missing media or an empty name writes an empty string, so no name from an earlier
            // bind stays on screen.
            mediaName = StringUtils.isEmpty(mediaName) ? "" : mediaName;
            mediaNameView.setText(mediaName);
        }

        if (mediaIconView != null) {
            String mediaIcon = mediaInfo != null ? mediaInfo.getIcon() : "";
            // The icon is loaded only for a non-empty URL; otherwise the icon view is not touched.
            if (!StringUtils.isEmpty(mediaIcon)) {
                mediaIconView.setImageUrl(mediaIcon);
            }
        }

        if(boardContent.getIsBn()) {
            if (breakingView != null) {
                breakingView.setVisibility(View.VISIBLE);
            }
            if (copyrightView != null) {
                copyrightView.setVisibility(View.GONE);
            }
        } else {
            if (breakingView != null) {
                breakingView.setVisibility(View.GONE);
            }
            if (copyrightView != null) {
                if (!StringUtils.isEmpty(boardContent.getCopyright())) {
                    copyrightView.setVisibility(View.VISIBLE);
                    copyrightView.setText(boardContent.getCopyright());
                } else {
                    copyrightView.setVisibility(View.GONE);
                }
            }
        }
        updateCommentCount(boardContent.getCommentCount());
        onModeChanged(boardContent);
    }

    /** Binds the views specific to the concrete article layout. */
    protected abstract void onModeChanged(BoardContent boardContent);
}
