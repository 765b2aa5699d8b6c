/*
 * Tab view for the board strip: it inflates a name label and an indicator image, pads itself
 * horizontally, and on selection changes text size, typeface and indicator visibility. Typefaces
 * and padding sit in static fields, so they are loaded once and shared by every tab. The
 * constructor takes the tab's position and the total count so it can trim padding on the outer
 * tabs. setSelected drives updateSelectedState, which restyles only on a real change of state.
 */
package com.ixriza.news.news.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeConstraintLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public final class BoardTabItemView extends UIModeConstraintLayout {
    /**
     * Loaded by the first constructor call and reused by later tabs, so the font assets are not
     * read again.
     */
    private static Typeface normalTypeface;
    private static Typeface selectedTypeface;
    /**
     * Cached pixel size; the check against zero lets the first tab resolve it.
     */
    private static int horizontalPadding;

    private UIModeTextView nameView;
    private BaseDraweeView indicatorView;
    private int position = -1;
    /**
     * Last applied state, which updateSelectedState compares against so it can skip restyling that
     * would change nothing.
     */
    private boolean selected = false;
    private int tabCount;
    /**
     * True until the first setSelected call.
     */
    private boolean firstSelectionPending = true;

    public BoardTabItemView(Context context,int position, int tabCount) {
        super(context);
        if (normalTypeface == null) {
            normalTypeface = Typeface.createFromAsset(getContext().getAssets(), NewsUtils.getNormalFontPath());
        }
        if (selectedTypeface == null) {
            selectedTypeface = Typeface.createFromAsset(getContext().getAssets(), NewsUtils.getBoldFontPath());
        }
        if (horizontalPadding <= 0) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.news_board_tab_padding_left_normal);
        }

        this.position = position;
        this.tabCount = tabCount;
        LayoutInflater.from(getContext()).inflate(R.layout.news_fragment_board_tab_item, this);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // The outer tabs lose padding on their outside edge only when both version checks pass.
        // The first tab keeps its left padding and drops its right. The last tab moves its left
        // padding to the right and drops its left. With a single tab, only the first-tab branch
        // runs.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && NewsUtils.isAtLeastApi17()) {
            if (this.position == 0) {
                setPadding(getPaddingLeft(), 0, 0, 0);
            } else if (this.position == (this.tabCount - 1)) {
                setPadding(0, 0, getPaddingLeft(), 0);
            }
        }
        nameView = (UIModeTextView) findViewById(R.id.tv_name);
        indicatorView = (BaseDraweeView) findViewById(R.id.iv_indicator);
    }

    public final void setName(String name) {
        nameView.setText(name == null ? "" : name);
    }

    @Override
    public final void setSelected(final boolean selected) {
        super.setSelected(selected);
        if (firstSelectionPending) {
            // The first selection is applied at once, later ones are posted
            updateSelectedState(selected);
            firstSelectionPending = false;
        } else {
            // A zero delay still queues the change for a later pass of the message loop, after the
            // current work finishes; the captured parameter keeps the requested value.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSelectedState(selected);
                }
            }, 0);
        }
    }

    private void updateSelectedState(boolean selected) {
        // Only transitions restyle; selecting a selected tab or deselecting an unselected one just
        // stores the flag. Example: a new tab starts with selected false, so setSelected(false)
        // changes nothing visible, while setSelected(true) sets the text to 15 and shows the
        // indicator.
        if (selected && !this.selected) {
            nameView.setTextSize(15.0f);
            nameView.setTypeface(selectedTypeface);
            indicatorView.setVisibility(VISIBLE);
        } else if (!selected && this.selected) {
            nameView.setTextSize(14.0f);
            nameView.setTypeface(normalTypeface);
            indicatorView.setVisibility(INVISIBLE);
        }
        this.selected = selected;
    }
}
