/*
 * Base for board rows that show one content item. A subclass picks the layout template, and
 * bindViews looks up the image, media, label and gallery views. bindContent stores the ContentInfo
 * and hands it to the ContentBinder set through setBinder, which then calls the setters here. Each
 * setter hides its view on null or empty input. The binder is dropped on detach, so setBinder must
 * be called again before a reattached row can be filled.
 */
package com.ixriza.news.news.board.itemview.content;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.ContentDraweeView;
import com.ixriza.news.base.ui.widget.GalleryViewGroup;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.content.binder.ContentBinder;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public abstract class ContentItemView extends BaseContentView {

    protected ContentBinder binder;

    protected ContentDraweeView imageView;

    protected UIModeTextView breakingTextView;

    protected UIModeTextView mediaTextView;

    protected GalleryViewGroup galleryView;

    public ContentItemView(Context context) {
        super(context, null);
    }

    @Override
    protected final void bindViews() {
        // Any of these may be null when the template has no such id, which is why most setters
        // below check them before use.
        imageView = findViewById(R.id.iv_image);
        mediaTextView = findViewById(R.id.tv_media);
        breakingTextView = findViewById(R.id.tv_bn);
        galleryView = findViewById(R.id.gallery_group);
        // Because they are not clickable, the comment icon and count do not consume taps, so the
        // taps reach the row itself.
        commentIcon.setClickable(false);
        commentCountView.setClickable(false);
    }

    @Override
    public final int getContentLayoutResId() {
        return getTemplate();
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // The content is stored even when no binder is set; with a binder, the views are filled
        // straight away.
        this.contentInfo = contentInfo;
        if (this.binder != null) {
            binder.bind(this, contentInfo);
        }
    }

    public final boolean hasThumbnails() {
        // True for the thumb and multi-thumb templates and false for the large one; ArticleBinder
        // uses this to choose thumbs over full images.
        final int template = getTemplate();
        return template == R.layout.board_content_template_multi_thumb
                || template == R.layout.board_content_template_thumb;
    }

    @Override
    public void onDetachedFromWindow() {
        // unbind clears the binder's view and content references. The field is then nulled, so
        // bindContent does nothing until setBinder is called again.
        super.onDetachedFromWindow();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    public final void setBinder(ContentBinder binder) {
        this.binder = binder;
    }

    public void setComment(boolean comment) {
        if (comment) {
            commentCountView.setVisibility(VISIBLE);
            commentIcon.setVisibility(VISIBLE);
        } else {
            commentCountView.setVisibility(GONE);
            commentIcon.setVisibility(GONE);
        }
    }

    /**
     * If unknown should pass 0s to hidden
     */
    public final void setBreaking(int stringId, int bgResId) {
        if (breakingTextView != null) {
            // Both ids must be positive. setBreaking(0, 0), which ArticleBinder passes for
            // ordinary items, hides the label, and a single zero id hides it too.
            if (stringId > 0 && bgResId > 0) {
                breakingTextView.setText(stringId);
                breakingTextView.setBackgroundAttr(bgResId);
                breakingTextView.setVisibility(VISIBLE);
            } else {
                breakingTextView.setVisibility(GONE);
            }
        }
    }

    public void setMedia(MediaInfo media) {
        if (mediaTextView != null) {
            // A null media and a media with an empty name both hide the label, so rows without a
            // source leave no gap.
            if (media == null) {
                mediaTextView.setVisibility(GONE);
            } else {
                final String name = media.getName();
                if (!TextUtils.isEmpty(name)) {
                    mediaTextView.setText(name);
                    mediaTextView.setVisibility(VISIBLE);
                } else {
                    mediaTextView.setVisibility(GONE);
                }
            }
        }
    }

    private void loadImage(String url) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageURIMeasure(Uri.parse(url));
    }

    public final void setImage(ImageElement element) {
        // Only a non-empty right URL is used; a null element or an empty URL leaves url null and
        // hides the image.
        String url = null;
        if (imageView != null) {
            if (imageView != null) {
                if (element != null) {
                    final String right = element.getRightUrl();
                    if (!TextUtils.isEmpty(right)) {
                        url = right;
                    }
                }
            }
            if (TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.primaryActive = false;
                imageView.secondaryActive = false;
                imageView.overlayHidden = true;
                loadImage(url);
            }
        }
    }

    public final void setImages(List<ImageElement> elements) {
        if (elements == null || elements.isEmpty()) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (galleryView != null) {
                galleryView.setVisibility(View.GONE);
            }
        } else {
            if (imageView != null) {
                // Only the first element feeds the single image. If its URL is empty, setImage
                // hides the image even when later elements have URLs.
                setImage(elements.get(0));
            }
            if (galleryView != null) {
                // The gallery gets the whole list with its count overlay off; invalidate redraws
                // it, so an overlay drawn by an earlier setImagesWithCount does not remain.
                galleryView.overlayEnabled = false;
                galleryView.invalidate();
                galleryView.setItems(elements);
            }
        }
    }

    public final void setVideoImages(List<ImageElement> elements, String duration) {
        final String url = firstImageUrl(elements);
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            // The duration becomes the image's primary info under a centred play icon.
            imageView.setPrimaryInfo(duration);
            imageView.setCenterIconAttr(R.attr.uitheme_content_video_play_icon);
            loadImage(url);
        }
    }

    public final void setImagesWithCount(List<ImageElement> elements, int count) {
        final String url = firstImageUrl(elements);
        if (TextUtils.isEmpty(url)) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (galleryView != null) {
                galleryView.setVisibility(View.GONE);
            }
        } else {
            // The count is shown as given: a count of 12 puts "12" both in the image's secondary
            // info and in the gallery overlay, whatever the list size.
            final String countText = String.valueOf(count);
            if (imageView != null) {
                imageView.setSecondaryInfo(countText);
                imageView.setCenterIcon(R.drawable.gallery_indicator_bg);
                loadImage(url);
            }
            if (galleryView != null) {
                galleryView.overlayEnabled = true;
                galleryView.overlay.text = countText;
                galleryView.invalidate();
                galleryView.setItems(elements);
            }
        }
    }

    /**
     * Returns null when the list is null or empty, when the first element is null, or when its URL
     * is empty; later elements are never consulted.
     */
    private static String firstImageUrl(List<ImageElement> elements) {
        if (elements != null && !elements.isEmpty()) {
            final ImageElement first = elements.get(0);
            if (first != null) {
                final String rightUrl = first.getRightUrl();
                if (!TextUtils.isEmpty(rightUrl)) {
                    return rightUrl;
                }
            }
        }
        return null;
    }

    protected abstract int getTemplate();

}
