/*
 * A RecyclerView whose background follows a theme attribute and that redraws itself on every UI
 * mode change. Outside the layout editor, the constructor creates the UiModeManager and reads the
 * attributes. The list registers with the manager while attached to a window. It also remembers
 * the last item decoration that was added.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeRecyclerView extends BaseRecyclerView implements UiModeListener {

    private UiModeManager attacher;
    private UiModeAttrs attributes;
    private int defaultValue = 0;
    private RecyclerView.ItemDecoration itemDecoration;

    public UIModeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor, attacher and attributes stay null, so the window callbacks also
        // check edit mode.
        if (!isInEditMode()) {
            attacher = new UiModeManager(this);
            attributes = UiModeAttrs.from(this, attrs);
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        super.addItemDecoration(decor);
        // Only the most recently added decoration is kept in itemDecoration; earlier ones remain
        // in the RecyclerView.
        itemDecoration = decor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            attacher.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            attacher.detach(this);
        }
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // Resetting to 0 defeats the early return in setBackgroundResource for an unchanged
            // id, so the drawable is reloaded.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
        // Runs even without a background attribute, so the list, and any decoration drawing it
        // does, is repainted under the new mode.
        invalidate();
    }
}
