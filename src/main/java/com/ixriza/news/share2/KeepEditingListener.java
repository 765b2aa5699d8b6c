/*
 * Negative-button handler for the share dialog's discard prompt. It does nothing, so the share
 * dialog stays open with its typed text.
 */
package com.ixriza.news.share2;

import android.view.View;

import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;

final class KeepEditingListener implements CommonConfirmDialog.ClickListener {

    final ShareDialog2 dialog;

    KeepEditingListener(ShareDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

    }
}
