/*
 * Dismiss hook that clears DialogManager.current, so a closed dialog is no longer recorded as the
 * shown one.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogManager.current = null;
    }
}
