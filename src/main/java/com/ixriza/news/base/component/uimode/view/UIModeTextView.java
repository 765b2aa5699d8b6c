/*
 * Themes a text view's text colour, background and compound drawables from theme attributes, and
 * can paint a mask colour over it in night mode. The constructor creates the manager and reads the
 * attribute ids, with no edit-mode check. The setters store an id and apply it at once. On each
 * mode change, the view resolves again the text colour, then the background, then the top, left
 * and right drawables in that order. It then refreshes the night state and redraws, so that draw
 * can add the mask when autoCover is on.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeTextView extends AppCompatTextView implements UiModeListener {

    private int maskColorRes = R.color.common_picture_mask;
    /**
     * Looked up once, when the field is initialised, from maskColorRes; setMaskColor updates both
     * fields together.
     */
    private int maskColor = getResources().getColor(maskColorRes);
    private boolean maskEnabled = false;
    /**
     * Defaults to false here, so the mask is only painted after setAutoCover(true).
     */
    private boolean autoCover = false;
    private UiModeManager attacher;
    private UiModeAttrs attributes;

    public UIModeTextView(Context context) {
        this(context, null);
    }

    public UIModeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new UiModeManager(this);
        attributes = UiModeAttrs.from(this, attrs);
        // maskEnabled reflects the mode at construction. onModeChanged updates it.
        maskEnabled = attacher.isNight();
    }

    public void setAutoCover(boolean autoCover) {
        this.autoCover = autoCover;
    }

    public void setTextColorAttr(int color) {
        this.attributes.textColorRes = color;
        // Values of zero or less are stored but change nothing on screen, and they turn off
        // text-colour re-theming.
        if (color > 0) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, references are followed to the final value. A
            // TYPE_STRING value is a file resource, such as a colour selector XML, so it is loaded
            // as a ColorStateList; anything else is read as a plain colour resource.
            getContext().getTheme().resolveAttribute(color, typedValue, true);
            if (typedValue.type == TypedValue.TYPE_STRING) {
                setTextColor(getResources().getColorStateList(typedValue.resourceId));
            } else {
                setTextColor(getResources().getColor(typedValue.resourceId));
            }
        }
    }

    public void setMaskColor(int maskColorRes) {
        // The argument is treated as a colour resource id. The lookup and redraw happen only when
        // it differs from the current one.
        if (this.maskColorRes != maskColorRes) {
            this.maskColorRes = maskColorRes;
            this.maskColor = getResources().getColor(this.maskColorRes);
            invalidate();
        }
    }

    public void setDrawableRightAttr(int drawableRight) {
        this.attributes.drawableRightRes = drawableRight;
        if (this.attributes.drawableRightRes > 0) {
            int id = ThemeUtils.resolveThemeAttribute(getContext().getTheme(), this.attributes.drawableRightRes);
            Drawable drawable = getResources().getDrawable(id);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
            // width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Passing null for the left, top and bottom positions removes any drawables there,
            // leaving only the right one.
            setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setBackgroundAttr(int background) {
        this.attributes.backgroundRes = background;
        if (this.attributes.backgroundRes > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), this.attributes.backgroundRes));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching registers the view with the manager, so onModeChanged is called while the view
        // is in a window.
        attacher.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attacher.detach(this);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        // Same resolution rule as setTextColorAttr: selector files become a ColorStateList, and
        // other values a single colour.
        if (attributes.textColorRes > 0) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(attributes.textColorRes, typedValue, true);
            if (typedValue.type == TypedValue.TYPE_STRING) {
                setTextColor(getResources().getColorStateList(typedValue.resourceId));
            } else {
                int color = getResources().getColor(typedValue.resourceId);
                setTextColor(color);
            }
        }
        if (attributes.backgroundRes > 0) {
            // Resetting to 0 first makes setBackgroundResource reload the drawable even when the
            // resolved id is unchanged.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
        // Each setCompoundDrawablesWithIntrinsicBounds call sets all four positions, and a zero
        // clears a position. So when several of these ids are set, the order top, left, right
        // decides what remains; for example, with top and right both set, only the right drawable
        // stays.
        if (attributes.drawableTopRes > 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, (ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.drawableTopRes)), 0, 0);
        }
        if (attributes.drawableLeftRes > 0) {
            setCompoundDrawablesWithIntrinsicBounds((ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.drawableLeftRes)), 0, 0, 0);
        }
        if (attributes.drawableRightRes > 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, (ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.drawableRightRes)), 0);
        }
        // This is refreshed after the resources so that the invalidate below repaints both the new
        // resources and the mask state together.
        maskEnabled = attacher.isNight();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the text so it covers it. This needs both the current night mode and
        // autoCover.
        if (maskEnabled && autoCover) {
            canvas.drawColor(maskColor);
        }
    }
}
