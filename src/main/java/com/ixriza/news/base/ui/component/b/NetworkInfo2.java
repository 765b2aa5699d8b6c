package com.ixriza.news.base.ui.component.b;

import android.content.Context;

import com.ixriza.news.base.R;

/**
 * No-network state: the state image with the no-internet message.
 */
public final class NetworkInfo2 extends LoadStateView {
    public NetworkInfo2(Context context) {
        super(context);
        this.setImageAttr(R.attr.uitheme_common_state_no_data);
        this.setTip(R.string.news_no_internet_connection_message);
    }
}
