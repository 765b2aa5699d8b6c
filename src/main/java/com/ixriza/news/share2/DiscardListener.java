/*
 * Positive-button handler for the share dialog's discard prompt: it closes the share dialog and
 * drops the message the user typed.
 */
package com.ixriza.news.share2;

import android.view.View;

import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;

final class DiscardListener implements CommonConfirmDialog.ClickListener {

    final ShareDialog2 dialog;

    DiscardListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
