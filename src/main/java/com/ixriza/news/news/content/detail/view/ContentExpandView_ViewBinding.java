package com.ixriza.news.news.content.detail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixriza.news.R;

public class ContentExpandView_ViewBinding<T extends ContentExpandView> extends BaseContentExpandView_ViewBinding<T> {

    public ContentExpandView_ViewBinding(T target, View source) {
        super(target, source);

        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.copy_right_tv, "field 'tvCopyRight'", TextView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mViewDivider1 = Utils.findRequiredView(source, R.id.view_divider_1, "field 'mViewDivider1'");
        target.mTvShareViewTitle = Utils.findRequiredView(source, R.id.tv_share_view_title, "field 'mTvShareViewTitle'");

    }

    @Override
    public final void unbind() {
        // target is captured first because super.unbind nulls it and throws on a second call, so
        // these fields are cleared only once.
        T target = this.target;
        super.unbind();

        target.tvCopyRight = null;
        target.mEmptyView = null;
        target.mViewDivider1 = null;
        target.mTvShareViewTitle = null;
    }
}
