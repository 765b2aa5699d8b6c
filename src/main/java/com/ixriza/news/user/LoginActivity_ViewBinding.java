/*
 * Connects LoginActivity's bound fields and login click handlers to views found under a given
 * root, and undoes that on unbind. The constructor looks up each required view by id, assigns four
 * fields on the target and wraps each login handler in a DebouncingOnClickListener. It keeps the
 * three clickable views so that unbind can clear their listeners.
 */
package com.ixriza.news.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;
    private View fbLoginView;
    private View ggLoginView;
    private View twLoginView;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView fails when the id is missing from source; the string names the field or
        // method for that failure's message.
        target.mLayoutMain = Utils.findRequiredView(source, R.id.layout_main, "field 'mLayoutMain'");
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.login_tip = Utils.findRequiredViewAsType(source, R.id.login_tip, "field 'login_tip'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.layout_fb_login, "method 'onFacebookLoginClick'");
        this.fbLoginView = view;
        // doClick runs behind ButterKnife's debouncing wrapper, separately from the activity's own
        // ClickDebouncer check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onFacebookLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tw_login, "method 'onTwitterLoginClick'");
        this.twLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onTwitterLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_gg_login, "method 'onGoogleLoginClick'");
        this.ggLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onGoogleLoginClick();
            }
        });
    }

    /**
     * A second unbind throws, because target is nulled at the end of the first. Clearing the
     * listeners and fields drops their references to the activity.
     */
    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mLayoutMain = null;
        t.mIvTop = null;
        t.mLayoutBottom = null;
        t.login_tip = null;
        this.fbLoginView.setOnClickListener(null);
        this.fbLoginView = null;
        this.twLoginView.setOnClickListener(null);
        this.twLoginView = null;
        this.ggLoginView.setOnClickListener(null);
        this.ggLoginView = null;
        this.target = null;
    }
}
