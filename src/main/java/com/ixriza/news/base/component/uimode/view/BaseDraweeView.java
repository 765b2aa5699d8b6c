/*
 * Keeps a MeasureDraweeView's image and background tied to theme attributes, so both can be
 * resolved again when the UI mode changes. The constructor reads the attribute ids into a
 * UiModeAttrs and applies them once. Attaching to a window registers the view with its
 * UiModeManager, and detaching unregisters it. While the view is registered, onModeChanged applies
 * both resources again against the current theme. The setters store a new id and apply it at once,
 * so later mode changes use it too.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.base.util.ThemeUtils;

public class BaseDraweeView extends MeasureDraweeView implements UiModeListener {

    private UiModeManager attacher = new UiModeManager(this);
    private UiModeAttrs attributes;

    public BaseDraweeView(Context context) {
        this(context, null);
    }

    public BaseDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // This must run before applyUIMode on the next line, because applyUIMode reads both ids
        // from attributes.
        attributes = UiModeAttrs.from(this, attrs);
        applyUIMode();
    }

    public void setImageAttr(int res) {
        this.attributes.srcRes = res;
        applyImageAttr();
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        applyBackgroundAttr();
    }

    private void applyUIMode() {
        applyImageAttr();
        applyBackgroundAttr();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attacher.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attacher.detach(this);
    }

    private void applyImageAttr() {
        // An id of zero or less means no image attribute is set, so the current image is left as
        // it is.
        if (attributes.srcRes > 0) {
            setImageResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.srcRes));
        }
    }

    private void applyBackgroundAttr() {
        if (attributes.backgroundRes > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }

    protected UiModeManager getSuperUIModeAttacher() {
        return attacher;
    }

    /**
     * Returns true when an image id or a background id is set. Subclasses use it to choose between
     * applying the resources again and doing their own handling.
     */
    protected final boolean loadResizedImage() {
        if (attributes.backgroundRes > 0 || attributes.srcRes > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onModeChanged(UiMode mode) {
        // With no attribute ids set there is nothing to resolve again, so a mode change does
        // nothing in this class.
        if (loadResizedImage()) {
            applyUIMode();
        }
    }
}
