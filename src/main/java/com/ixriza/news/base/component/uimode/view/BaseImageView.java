/*
 * Base class for image views whose source and background come from theme attributes rather than
 * fixed resources. The constructor reads both ids and applies them once against the current theme.
 * Attach and detach register and unregister the view with its UiModeManager. Each mode change then
 * resolves the ids again. The setters replace an id and apply it right away. Subclasses can reach
 * the manager and ask whether any themed attribute is set, to decide how they react to a mode
 * change.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public abstract class BaseImageView extends AppCompatImageView implements UiModeListener {

    private UiModeManager attacher = new UiModeManager(this);
    private UiModeAttrs attributes;

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before applyUIMode below, which reads srcRes and backgroundRes
        // from them.
        attributes = UiModeAttrs.from(this, attrs);
        applyUIMode();
    }

    public void setImageAttr(int srcRes) {
        this.attributes.srcRes = srcRes;
        applyImageAttr();
    }

    public void setBackgroundAttr(int backgroundRes) {
        this.attributes.backgroundRes = backgroundRes;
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
        // A srcRes of zero or less leaves the current image untouched.
        if (attributes.srcRes > 0) {
            setImageResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.srcRes));
        }
    }

    private void applyBackgroundAttr() {
        if ((attributes.backgroundRes > 0)) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }

    /**
     * Exposes the manager to subclasses; UIModeImageView uses it to read isNight.
     */
    protected UiModeManager getSuperUIModeAttacher() {
        return attacher;
    }

    /**
     * True if a source id or a background id is greater than zero. This is the test that decides
     * whether mode changes swap resources or leave the work to a subclass.
     */
    protected final boolean hasUIModeAttributes() {
        if (attributes.backgroundRes > 0 || attributes.srcRes > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onModeChanged(UiMode mode) {
        // With no themed ids, a mode change here changes nothing.
        if(hasUIModeAttributes()) {
            applyUIMode();
        }
    }
}
