/*
 * Inflates a tab's notice view on demand from the iv_notice ViewStub in the tab view, and keeps
 * the bus presenter that drives it. inflateNotice inflates only once, using
 * main_tab_item_text_notice. Until then setNoticeVisibility does nothing. Subclasses supply
 * bindText for the notice value of type V.
 */
package com.ixriza.news.main;

import android.view.View;
import android.view.ViewStub;

import com.ixriza.news.R;
import com.ixriza.news.base.message.Event;

public abstract class TabNoticeHolder<T extends View, V> {
    private int noticeLayoutRes;
    private View parentView;
    protected Event presenter;
    protected T noticeView;

    public final void setPresenter(Event presenter) {
        this.presenter = presenter;
    }

    public TabNoticeHolder(View parentView) {
        this.parentView = parentView;
    }

    public final void inflateNotice() {
        if (noticeView == null) {
            noticeLayoutRes = R.layout.main_tab_item_text_notice;
            // The stub can be inflated only once, so the noticeView null check guards every later
            // call.
            ViewStub viewStub = (ViewStub) parentView.findViewById(R.id.iv_notice);
            viewStub.setLayoutResource(noticeLayoutRes);
            @SuppressWarnings("unchecked")
            T inflate = (T) viewStub.inflate();
            noticeView = inflate;
        }
    }

    public final void setNoticeVisibility(int visibility) {
        if (noticeView != null) {
            noticeView.setVisibility(visibility);
        }
    }

    abstract void bindText(V text);

    public final Event getPresenter() {
        return presenter;
    }
}
