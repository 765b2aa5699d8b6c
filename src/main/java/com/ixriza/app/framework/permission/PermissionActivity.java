/*
 * Hosts the permission flow, and the requester launches it. Every creation, new intent and result
 * callback is passed on to the shared requester from PermissionManager.getInstance. A fresh start
 * or new intent attaches this activity and shows the rationale dialog; a recreation from saved
 * state only rebinds the reference, so no second dialog appears.
 */
package com.ixriza.app.framework.permission;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE lets touches pass through this window, so the user acts only on the
        // dialogs shown over it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (savedInstanceState == null) {
            PermissionManager.getInstance(this).requester.attachActivity(this);
        } else {
            PermissionManager.getInstance(this).requester.restoreActivity(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PermissionManager.getInstance(this).requester.attachActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance(this).requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is passed on, so RC_SETTINGS leads to a recheck and any other code
        // closes the activity; super is not called.
        PermissionManager.getInstance(this).requester.onActivityResult(requestCode);
    }
}
