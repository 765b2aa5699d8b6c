/*
 * Button handler that closes the dialog recorded in DialogManager.current, clears that record, and
 * opens MainActivity with the open_from_maintenance extra set to true.
 */
package com.ixriza.news.base.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixriza.news.config.ConfigConfirmDialog;
import com.ixriza.news.main.MainActivity;

public final class MaintenanceClickListener implements ConfigConfirmDialog.OnButtonClickListener {

    public MaintenanceClickListener(Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public final void onClick(View view) {
        // DialogManager.current must be set when this runs, since it is dereferenced without a
        // check.
        DialogManager.current.dismiss();
        DialogManager.current = null;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("open_from_maintenance", true);
        activity.startActivity(intent);
    }
}
