package com.ixriza.news.base.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriza.news.base.R;
import com.ixriza.news.base.util.ThemeUtils;

/**
 * Draws a divider (and an optional shadow band under it) below each item of a vertical list.
 * The divider starts offset px from the left edge; mode MODE_INSET_BOTH insets the right edge by
 * the same amount.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int MODE_INSET_LEFT = 1;
    public static final int MODE_INSET_BOTH = 2;

    /** Divider thickness in px. */
    public int dividerHeight = 1;

    /** Whether the last item gets a divider too. */
    public boolean drawLast = true;

    /** Defaults to the theme's ?attr/uitheme_common_divider_bg colour. */
    public Drawable divider;

    /** Left inset of the divider in px. */
    public int offset;

    /** Height in px of the shadow band drawn under the divider; 0 draws none. */
    public int shadowHeight;

    public int mode = MODE_INSET_LEFT;

    private final Drawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x22000000, 0x00000000});

    public DividerDecoration(Context context) {
        int colorRes = ThemeUtils.resolveThemeAttribute(context.getTheme(), R.attr.uitheme_common_divider_bg);
        divider = new ColorDrawable(colorRes != 0 ? context.getResources().getColor(colorRes) : 0x1F000000);
    }

    /**
     * Whether the item at childIndex (adapter position) of childCount gets a divider.
     */
    protected boolean isDividerVisible(RecyclerView.Adapter adapter, int childIndex, int childCount, boolean lastChildVisible) {
        return childIndex < childCount - 1 || lastChildVisible;
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter != null && position != RecyclerView.NO_POSITION
                && isDividerVisible(adapter, position, adapter.getItemCount(), drawLast);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, view)) {
            outRect.set(0, 0, 0, dividerHeight + shadowHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + offset;
        int right = parent.getWidth() - parent.getPaddingRight() - (mode == MODE_INSET_BOTH ? offset : 0);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (divider != null) {
                divider.setBounds(left, top, right, top + dividerHeight);
                divider.draw(c);
            }
            if (shadowHeight > 0) {
                shadow.setBounds(left, top + dividerHeight, right, top + dividerHeight + shadowHeight);
                shadow.draw(c);
            }
        }
    }
}
