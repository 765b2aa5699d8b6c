/*
 * Abstract adapter that holds the row data and builds one view per item; ListDialog calls getView
 * once per item, passing its container as parent.
 */
package com.ixriza.news.base.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DialogListAdapter<T> {
    protected List<T> items;

    public DialogListAdapter(List<T> items) {
        this.items = items;
    }

    public final List<T> getItems() {
        return items;
    }

    public abstract View getView(ViewGroup parent, int position, T item);
}
