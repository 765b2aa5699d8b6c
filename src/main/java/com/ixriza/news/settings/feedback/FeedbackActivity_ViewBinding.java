/*
 * Binds FeedbackActivity's mEtFeedback to the et_feedback view and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.ixriza.news.settings.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixriza.news.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    protected T target;

    public FeedbackActivity_ViewBinding(T target, View view) {
        this.target = target;
        // Fails with an error naming 'mEtFeedback' if the id is missing or the view is not an
        // EditText.
        target.mEtFeedback = Utils.findRequiredViewAsType(view, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // A null target means unbind already ran once.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mEtFeedback = null;
            this.target = null;
        }
    }
}
