/*
 * Binds the three view fields of CommentEditDialog by id inside a ButterKnife Unbinder and routes
 * Send clicks to onSendClick through a debouncing listener. unbind clears the fields and the click
 * listener and may be called only once.
 */
package com.ixriza.news.news.content.comment.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeRelativeLayout;
import com.ixriza.news.base.ui.widget.misc.SendButton;

public class CommentEditDialog_ViewBinding<T extends CommentEditDialog> implements Unbinder {
    protected T target;

    private View sendButtonView;

    public CommentEditDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.etComment = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'etComment'", EditText.class);
        // This single view is stored into sendButton and also given the click listener, so it is
        // kept here to remove that listener on unbind.
        View view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendClick'");
        target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", SendButton.class);
        this.sendButtonView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onSendClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onSendClick();
            }

        });
        target.viewMain = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'viewMain'", UIModeRelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.etComment = null;
        target.sendButton = null;
        target.viewMain = null;

        sendButtonView.setOnClickListener(null);
        this.sendButtonView = null;

        this.target = null;
    }
}
