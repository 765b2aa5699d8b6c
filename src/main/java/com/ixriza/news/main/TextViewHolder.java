/*
 * Holder that shows a String in its notice view, skipping the update when that view is absent.
 */
package com.ixriza.news.main;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder extends TabNoticeHolder<TextView, String> {

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    final void bindText(String text) {
        if (noticeView != null) {
            noticeView.setText(text);
        }
    }
}
