/*
 * Adapter that turns each ActionItem into a row inflated from more_action_item, with an optional
 * icon and its text, for use as a ListDialog adapter.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

import java.util.List;

public final class MoreActionAdapter extends DialogListAdapter<ActionItem> {

    private Context context;
    private LayoutInflater inflater;

    @Override
    public final View getView(ViewGroup parent, int position, ActionItem item) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it. ListDialog adds the row itself.
        View view = inflater.inflate(R.layout.more_action_item, parent, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_action);
        // Ids of zero or below, such as -1, leave the image view as the layout defines it.
        if (item.getIconResId() > 0) {
            iconView.setImageResource(item.getIconResId());
        }
        UIModeTextView actionView = (UIModeTextView) view.findViewById(R.id.tv_action);
        actionView.setText(item.getText());

        return view;
    }

    public MoreActionAdapter(Context context, List<ActionItem> actions) {
        super(actions);
        this.context = context;
        // One inflater is created up front and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
    }
}
