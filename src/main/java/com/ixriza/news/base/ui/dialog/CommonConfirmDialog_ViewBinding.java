/*
 * ButterKnife binding that fills the dialog's four view fields by id from the inflated layout and
 * clears them again on unbind. Each lookup is a required typed lookup, so a missing id or a view
 * of the wrong class fails at bind time rather than later as a null field.
 */
package com.ixriza.news.base.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;

public class CommonConfirmDialog_ViewBinding<T extends CommonConfirmDialog> implements Unbinder {
    protected T target;

    public CommonConfirmDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.tv_left, "field 'mTvLeft'", UIModeTextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, com.ixriza.news.R.id.tv_right, "field 'mTvRight'", UIModeTextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Unbinding twice is an error. The first call drops the target, and the second finds it
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvLeft = null;
        target.mTvRight = null;

        // Dropping the reference lets this binding no longer keep the dialog reachable.
        this.target = null;
    }
}
