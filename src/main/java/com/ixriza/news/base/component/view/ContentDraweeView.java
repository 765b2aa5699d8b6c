/*
 * Shows a themed picture with up to three layers over it: an optional color mask, a corner text
 * label drawn by a ViewInfoAttacher, and a centered icon. The label has two states: primary shows
 * plain text and allows the center icon, while secondary shows text beside the gallery icon. The
 * constructor and onModeChanged resolve the same theme attributes, so a mode switch restyles the
 * view in place. overlayHidden hides the label and the center icon, but not the mask.
 */
package com.ixriza.news.base.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.view.feedback.ViewInfoAttacher;
import com.ixriza.news.base.util.ThemeUtils;

/**
 * DraweeView for show photo/gallery.
 */

public class ContentDraweeView extends UIModeDraweeView {
    /**
     * Each info setter sets one of these flags and clears the other; only primaryActive lets draw
     * paint the center icon.
     */
    public boolean primaryActive, secondaryActive;

    private Drawable centerIcon;
    private int centerIconWidth, centerIconHeight;

    private int maskColor = 0;
    private int galleryIconRes;

    private ViewInfoAttacher infoAttacher;
    public boolean overlayHidden;

    /**
     * Theme attribute of the center icon, kept so onModeChanged can resolve it against the new
     * theme; 0 means none was set.
     */
    private int centerIconAttr;

    public ContentDraweeView(Context context) {
        this(context, null);
    }

    public ContentDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The attacher must exist before the apply calls below, which write into it; 9 sp text and
        // 10 dp padding replace its defaults.
        infoAttacher = new ViewInfoAttacher(this);
        infoAttacher.setTextSize(9);
        infoAttacher.setPadding(10);

        applyBackgroundAttr();
        applyUIMode();
        applyImageAttr();
        if (coverVisible) {
            setMaskColor(R.color.common_picture_mask);
        }
    }

    /**
     * On entering primary state it also drops the gallery icon and unhides the overlay; if already
     * primary it only redraws with the new text.
     */
    public final void setPrimaryInfo(String info) {
        infoAttacher.text = info;

        if (primaryActive) {
            invalidate();
        } else {
            primaryActive = true;
            secondaryActive = false;
            overlayHidden = false;
            infoAttacher.setIconRes(0);
            invalidate();
        }
    }

    public final void setSecondaryInfo(String text) {
        infoAttacher.text = text;

        if (secondaryActive) {
            invalidate();
        } else {
            // The gallery icon id cached by applyImageAttr is read only here, when switching into
            // secondary state.
            infoAttacher.setIconRes(galleryIconRes);
            secondaryActive = true;
            overlayHidden = false;
            primaryActive = false;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The label and icon are painted after super.draw, which has already run onDraw, so they
        // sit above both the image and the mask.
        super.draw(canvas);

        if (!overlayHidden) {
            if (infoAttacher != null) {
                infoAttacher.drawInfo(canvas);
            }

            if (primaryActive && centerIcon != null) {
                // A 200x100 view with a 40x40 icon translates to (80, 30).
                int x = getWidth() / 2 - centerIconWidth / 2;
                int y = getHeight() / 2 - centerIconHeight / 2;
                canvas.save();
                canvas.translate(x, y);
                centerIcon.draw(canvas);
                canvas.restore();
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskColor != 0) {
            canvas.drawColor(maskColor);
        }
    }

    @Override
    public void setMaskColor(int resId) {
        if (resId > 0) {
            maskColor = getResources().getColor(resId);
        } else {
            maskColor = 0;
        }
        invalidate();
    }


    public void setCenterIcon(Drawable centerIcon) {
        this.centerIcon = centerIcon;
        // A positive size from applyCenterIconAttr wins; otherwise the drawable's intrinsic size
        // is used. Calling this directly keeps any size set before.
        if (centerIconWidth <= 0) {
            centerIconWidth = this.centerIcon.getIntrinsicWidth();
        }
        if (centerIconHeight <= 0) {
            centerIconHeight = this.centerIcon.getIntrinsicHeight();
        }
        centerIcon.setBounds(0, 0, centerIconWidth, centerIconHeight);
    }

    public void setCenterIcon(int resId) {
        setCenterIcon(getResources().getDrawable(resId));
    }

    public void setCenterIconAttr(int attr) {
        applyCenterIconAttr(attr, -1, -1);
    }

    public final void applyCenterIconAttr(int attr, int width, int height) {
        centerIconAttr = attr;
        int centerIconRes = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), centerIconAttr);
        // A value of -1, which setCenterIconAttr passes, makes setCenterIcon fall back to the
        // intrinsic size.
        centerIconWidth = width;
        centerIconHeight = height;
        setCenterIcon(centerIconRes);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        // Only the attribute is resolved again; the stored icon size stays as it was.
        if (centerIconAttr > 0) {
            int centerIconRes = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), centerIconAttr);
            setCenterIcon(centerIconRes);
        }

        applyBackgroundAttr();
        applyUIMode();
        applyImageAttr();
        invalidate();
        // Night mode turns the picture mask on and any other mode clears it, overriding the
        // constructor's choice.
        if (mode == UiMode.NIGHT) {
            setMaskColor(R.color.common_picture_mask);
        } else {
            setMaskColor(0);
        }
    }


    private void applyUIMode() {
        int imageGalleryMaskRes = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), R.attr.uitheme_board_content_item_gallery_mask);
        infoAttacher.setBackgroundRes(imageGalleryMaskRes);
    }

    private void applyImageAttr() {
        galleryIconRes = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), R.attr.uitheme_board_content_item_gallery_icon);
    }

    private void applyBackgroundAttr() {
        int imageGalleryTextColorRes = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), R.attr
                .uitheme_color_4);
        infoAttacher.setTextColor(getResources().getColor(imageGalleryTextColorRes));
    }

    public ViewInfoAttacher getViewInfoAttacher() {
        return infoAttacher;
    }
}
