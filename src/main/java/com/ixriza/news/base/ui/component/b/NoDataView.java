/*
 * Empty-state view preset with the theme's no-data image attribute and the default no-data tip,
 * which LoadStateHelper may replace with a custom tip.
 */
package com.ixriza.news.base.ui.component.b;

import android.content.Context;

import com.ixriza.news.base.R;

public final class NoDataView extends LoadStateView {
    public NoDataView(Context context) {
        super(context);
        this.setImageAttr(R.attr.uitheme_common_state_no_data);
        this.setTip(R.string.news_no_data_tooltip);
    }
}
