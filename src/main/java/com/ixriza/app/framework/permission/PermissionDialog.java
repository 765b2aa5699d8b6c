/*
 * Base for custom rationale dialogs. The subclass layout must contain views with the ids
 * tv_confirm and close, because show wires their clicks to the confirm and cancel listeners. The
 * requester sets the confirm listener so that it sends the system permission request and then
 * dismisses the dialog.
 */
package com.ixriza.app.framework.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixriza.news.R;

public abstract class PermissionDialog extends Dialog {

    /**
     * Package-private, so it can be set only from this package, as the requester does.
     */
    ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        // The views are looked up after super.show(), which runs onCreate on first show, so a
        // layout set there is present; a missing id makes findViewById return null and
        // setOnClickListener throw.
        View view = findViewById(R.id.tv_confirm);
        View close = findViewById(R.id.close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null)confirmListener.onClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null)cancelListener.onClick(v);
            }
        });
    }

    public interface CancelListener {
        void onClick(View v);
    }

    public interface ConfirmListener {
        void onClick(View v);
    }
}
