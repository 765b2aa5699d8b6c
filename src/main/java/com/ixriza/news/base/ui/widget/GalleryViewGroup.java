/*
 * Row of up to maxCount image views, filled from ImageElement URLs, with an info overlay drawn on
 * top when overlayEnabled is set. setItems adds or hides drawee children so that the first
 * min(maxCount, images) children are the visible ones, then loads each image's URL into the child
 * at the same index. onMeasure derives the height from one child's share of the width, and
 * onLayout places visible children in equal cells separated by spacing. Theme attributes are
 * pushed into the overlay at construction and on every UI mode change.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeViewGroup;
import com.ixriza.news.base.component.view.feedback.ViewInfoAttacher;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class GalleryViewGroup extends UIModeViewGroup {

    private int maxCount = 3;
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    private int spacing = DeviceUtils.dp2px(getContext(), 2.5f);
    /**
     * This is the height-to-width factor used for both the measured height and each child's cell
     * height.
     */
    private float aspectRatio = 0.7017544f;
    public ViewInfoAttacher overlay;
    public boolean overlayEnabled = false;


    //~ Construction ------------------------------------------------------------------------------------------------

    public GalleryViewGroup(Context context) {
        this(context, null);
    }

    public GalleryViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GalleryViewGroup);
        try {
            // Defaults to 3 when the attribute is unset.
            maxCount = typedArray.getInteger(R.styleable.GalleryViewGroup_galleryMaxCount, 3);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            typedArray.recycle();
        }

        // The overlay must exist before applyTheme, which sets its colours and resources.
        overlay = new ViewInfoAttacher(this);

        applyTheme();
    }

    //~ Operation ---------------------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int visibleCount = getVisibleChildCount();
        if (visibleCount > 0) {
            // The width is split evenly over visible children, ignoring spacing. The division is
            // integral, so 1000 px over 3 children gives 333 before aspectRatio is applied.
            float width = getMeasuredWidth() / visibleCount;
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int visibleCount = getVisibleChildCount();
        if (visibleCount > 0) {

            int viewGroupWidth = getMeasuredWidth();
            // With no width yet, all children are removed. A later setItems sees zero children and
            // adds fresh ones.
            if (viewGroupWidth <= 0) {
                removeAllViews();
                return;
            }

            // Children are laid out right to left.
            int w = (viewGroupWidth - spacing * (visibleCount - 1)) / visibleCount;
            int h = (int) (w * aspectRatio);
            for (int i = 0; i < visibleCount; i++) {
                int index = visibleCount - 1 - i;
                View child = getChildAt(index);
                child.layout(i * (w + spacing), 0, i * (w + spacing) + w, h);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlayEnabled) {
            // The overlay is drawn after the children, so it sits above the images.
            overlay.drawInfo(canvas);
        }
    }

    public final void setItems(List<ImageElement> images) {
        if (images == null || images.isEmpty()) {
            // With no images, the whole group collapses and its children are left unchanged.
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Children hidden by an earlier shorter list become visible again before the counts are
        // compared.
        showAllChildren();
        int total = images.size();
        int childCount = getChildCount();
        if (total < childCount) {
            for (int i = 0; i < childCount; i++) {
                // Only indices at or past the image count are hidden, so the visible children stay
                // a prefix.
                if (i >= total) {
                    View view = getChildAt(i);
                    if (view != null && view instanceof BaseDraweeView) {
                        ((BaseDraweeView) view).setVisibility(View.GONE);
                    }
                }
            }
        } else if (total > childCount) {
            // Example: 5 images and no children with maxCount 3 give 3 new children. Adding at
            // index 0 shifts existing children to higher indices.
            int extraCount = Math.min(maxCount, total) - childCount;
            if (extraCount > 0) {
                for (int i = 0; i < extraCount; i++) {
                    UIModeDraweeView child = new UIModeDraweeView(getContext());
                    GenericDraweeHierarchy genericDraweeHierarchy = child.getHierarchy();
                    genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    genericDraweeHierarchy.setPlaceholderImage(com.ixriza.news.base.R.drawable.board_content_item_image_bg);
                    genericDraweeHierarchy.setRoundingParams(RoundingParams.fromCornersRadius(5));
                    addView(child, 0);
                }
            }
            requestLayout();
        }

        int finalCount = Math.min(maxCount, images.size());
        for (int i = 0; i < finalCount; i++) {
            ImageElement image = images.get(i);
            if (image == null || TextUtils.isEmpty(image.getRightUrl())) {
                // A missing image or empty URL leaves the child at that index as it was.
                continue;
            }

            // The earlier steps guarantee at least finalCount children, so this index exists.
            BaseDraweeView child = (BaseDraweeView) getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.setImageURI(Uri.parse(image.getRightUrl()));
            }
        }
    }

    private void showAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
        }
    }

    private int getVisibleChildCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        // This re-reads the theme attributes for the new mode, and invalidate redraws the overlay
        // with them.
        applyTheme();
        invalidate();
    }

    private void applyTheme() {
        int textColorResId = NewsUtils.resolveResourceId(getContext().getTheme(),
                R.attr.uitheme_color_3);
        int textColor = getResources().getColor(textColorResId);

        overlay.setTextColor(textColor);

        int backgroundResId = NewsUtils.resolveResourceId(getContext().getTheme(),
                R.attr.uitheme_board_content_item_gallery_mask);
        overlay.setBackgroundRes(backgroundResId);

        int iconResId = NewsUtils.resolveResourceId(getContext().getTheme(),
                R.attr.uitheme_board_content_item_gallery_icon);
        overlay.setIconRes(iconResId);
    }
}
