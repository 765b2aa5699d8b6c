/*
 * Dialog that shows a vertical list of rows built by a DialogListAdapter, with optional one-pixel
 * dividers between rows. The adapter, listener and showDividers are public fields that must be set
 * before the first show, because onCreate reads them once to build every row. Tapping a row calls
 * the listener with that row's position and item, then dismisses.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;

import java.util.List;

public final class ListDialog<T> extends BaseDialog {

    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    /**
     * This must be set before show. show() does nothing without it, and onCreate dereferences it.
     */
    public DialogListAdapter<T> adapter;
    public ItemClickListener<T> listener;

    private UIModeLinearLayout container;
    private int background;


    /**
     * This is replaced by the theme's divider attribute when dividers are on. The resolved id is
     * then passed to getColor, so the attribute must point to a color resource.
     */
    private int dividerColor = R.color.common_divider;
    /**
     * The height is in pixels, because it goes straight into LayoutParams.
     */
    private int dividerHeight = 1;
    private LinearLayout.LayoutParams dividerParams;
    public boolean showDividers = true;

    public ListDialog(Context context) {
        super(context);
    }

    protected Context context;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        background = NewsUtils.resolveResourceId(getContext().getTheme(),
                R.attr.uitheme_background);
        container = new UIModeLinearLayout(context);
        // A zero resolved id is treated as no background attribute, and the container keeps its
        // default.
        if (background != 0) {
            container.setBackgroundResource(background);
        }

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        setContentView(container);

        if (showDividers) {
            dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            dividerColor = NewsUtils.resolveResourceId(getContext().getTheme(),
                    R.attr.uitheme_common_divider_bg);
        }

        final List<T> items = adapter.getItems();
        // For a null or empty list the dialog still shows, but with an empty container.
        if (items == null || items.isEmpty()) return;
        for (int i = 0; i < items.size(); i++) {
            final T item = items.get(i);
            // The loop index is copied into a final local so the click handler keeps its own row's
            // position.
            final int position = i;
            View view = adapter.getView(container, position, item);
            container.addView(view);
            // Dividers go only between rows; three items give dividers after rows 0 and 1, two in
            // total.
            if (showDividers && position < items.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getContext().getResources().getColor(dividerColor));
                container.addView(divider, dividerParams);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position, items.get(position));
                    }
                    // The dialog closes on any row tap, including when no listener is set.
                    dismiss();
                }
            });
        }
    }



    @Override
    public final void show() {
        if (adapter != null) {
            super.show();
        }
    }
}
