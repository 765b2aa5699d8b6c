/*
 * Runs a permission request from start to end. start records the request and callback, then
 * collects the listed permissions that the manifest declares but that are still denied. If any
 * remain, it launches PermissionActivity, whose attachActivity shows a rationale dialog;
 * confirming sends the system request. The system result either reports a grant, reports a denial,
 * or offers the app settings screens when no pending permission can show a rationale. Returning
 * from settings rechecks without asking again. The request, callback, pending list and activity
 * live in this one instance, most methods are synchronized on it, and finishAndReset closes the
 * activity and clears the callback.
 */
package com.ixriza.app.framework.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PermissionRequester {

    private static final String TAG = PermissionRequester.class.getName();

    private Context context;
    private PermissionCallback callback;
    private DialogFactory dialogFactory;
    /**
     * Holds the permissions from the current request that are declared and still denied. Every
     * checkAndRequest rebuilds it, and the rationale test after a system result reads it.
     */
    private final List<String> pendingPermissions = new LinkedList<>();
    /**
     * Holds the permissions the app's manifest requests, not runtime grants, taken from the
     * process-wide cache in PermissionUtils.
     */
    private Set<String> grantedPermissions;
    private PermissionRequest request;
    private Activity activity;

    /**
     * RC_NORMAL tags the system permission request, and RC_SETTINGS tags the settings screens;
     * onActivityResult treats any code other than RC_SETTINGS as a reason to finish.
     */
    final static int RC_NORMAL = 56;
    private final static int RC_SETTINGS = 57;

    PermissionRequester(Context context) {
        this.context = context;
        grantedPermissions = PermissionUtils.getRequestedPermissions(context);
    }

    /**
     * Replaces any earlier request and callback, so a second start before the first flow ends
     * leaves the first callback without a result.
     */
    public final synchronized void start(@NonNull PermissionRequest request, PermissionCallback callback) {
        this.callback = callback;
        this.request = request;
        checkAndRequest(true);
    }

    public final synchronized void setDialogFactory(DialogFactory dialogFactory){
        this.dialogFactory = dialogFactory;
    }

    /**
     * When requestPermission is true, a pending permission launches the dialog flow. When it is
     * false, as after returning from settings, a pending permission is reported as a denial and
     * the system is not asked again.
     */
    private synchronized void checkAndRequest(boolean requestPermission) {
        pendingPermissions.clear();
        // Below Android 6.0 permissions are granted at install time, so success is reported at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) callback.onGranted();
            finishAndReset();
            return;
        }

        // A listed permission that the manifest does not declare is skipped; a request made only
        // of undeclared permissions therefore ends with an empty pending list and onGranted.
        for (String permission : request.permissions) {
            // must be declared in the manifest
            if (grantedPermissions.contains(permission)) {
                int permissionState = PermissionUtils.checkSelfPermission(context, permission);
                if (permissionState == PackageManager.PERMISSION_DENIED) {
                    pendingPermissions.add(permission);
                }
            }
        }

        if (pendingPermissions.isEmpty()) {
            if (callback != null) callback.onGranted();
            finishAndReset();
            return;
        }

        // Example: back from settings with CAMERA still denied, requestPermission is false, so
        // onDenied fires and the activity closes.
        if (requestPermission) {
            startPermissionActivity();
        } else {
            callback.onDenied();
            finishAndReset();
        }
    }

    private synchronized void startPermissionActivity() {
        final Intent intent = new Intent(context, PermissionActivity.class);
        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by PermissionActivity on its first creation and on each new intent; it shows the
     * rationale for whatever is pending at that moment.
     */
    final synchronized void attachActivity(Activity activity) {
        this.activity = activity;
        // The dialog captures this array, so confirming asks for exactly the permissions that were
        // pending when it was shown.
        showRationaleDialog(pendingPermissions.toArray(new String[pendingPermissions.size()]));
    }

    final synchronized void restoreActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With a factory, the custom dialog's confirm button sends the system request and then
     * dismisses the dialog, and the factory is left to set the cancel listener. Without a factory,
     * a plain AlertDialog with message and confirmText does the same. Both dialogs are
     * non-cancelable, so back or an outside tap cannot close them without a choice.
     */
    private synchronized void showRationaleDialog(final String[] permissions) {
        if(dialogFactory != null){
            final PermissionDialog dialog = dialogFactory.createDialog(activity, request);
            dialog.confirmListener = new PermissionDialog.ConfirmListener() {
                @Override
                public void onClick(View v) {
                    requestSystemPermissions(permissions);
                    dialog.dismiss();
                }
            };
            dialog.setCancelable(false);
            dialog.show();
        }else {
            new AlertDialog.Builder(activity)
                    .setPositiveButton(request.confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestSystemPermissions(permissions);
                        }
                    })
                    .setMessage(request.message)
                    .setCancelable(false)
                    .show();
        }

    }

    /**
     * The negative button reports a denial and closes the flow. The positive button tries up to
     * three screens in order: the MIUI permission editor on Xiaomi devices with MIUI 6 or later,
     * then this app's details page, then the list of all apps. Each is started with RC_SETTINGS,
     * so returning triggers a recheck.
     */
    private synchronized void showSettingsDialog(final List<String> permissions) {
        new AlertDialog.Builder(activity)
                .setPositiveButton(request.settingsPositiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean open = false;

                        if (Build.MANUFACTURER.equals("Xiaomi")) {
                            Intent intent = null;

                            int ver = MiuiUtils.getMiuiVersion();
                            if (ver >= 6) {
                                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.setClassName("com.miui.securitycenter",
                                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.putExtra("extra_pkgname", activity.getPackageName());
                            }

                            // queryIntentActivities confirms that the MIUI editor activity exists
                            // before it is started; otherwise open stays false and the standard
                            // details screen is tried.
                            if (intent != null && activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                open = true;
                                activity.startActivityForResult(intent, RC_SETTINGS);
                            }
                        }

                        if (!open) {
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivityForResult(intent, RC_SETTINGS);
                                open = true;
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached only when the app details screen could not be started.
                        if (!open) {
                            try {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                activity.startActivityForResult(intent, RC_SETTINGS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setNegativeButton(request.settingsNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) callback.onDenied();
                finishAndReset();
            }
        }).setMessage(request.settingsMessage)
                .setCancelable(false)
                .show();
    }

    private synchronized void requestSystemPermissions(String[] permissions) {
        // The system answer comes back through PermissionActivity to onRequestPermissionsResult
        // with RC_NORMAL.
        PermissionUtils.requestPermissions(activity, permissions);
    }

    /**
     * Results are matched by index. If both arrays are empty, the request is reported as denied and
     * the activity is finished.
     */
    final synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only RC_NORMAL is handled; any other code leaves the state unchanged.
        switch (requestCode) {
            case RC_NORMAL:
                List<String> granted = new LinkedList<>();
                List<String> denied = new LinkedList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String perm = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(perm);
                    } else {
                        denied.add(perm);
                    }
                }

                // Example: CAMERA granted and LOCATION denied gives a non-empty denied list, so
                // the rationale check below decides what happens next.
                if (!granted.isEmpty() && denied.isEmpty()) {
                    if (callback != null) callback.onGranted();
                    finishAndReset();
                } else if (!denied.isEmpty()) {
                    // Only permanently denied permissions lead to the settings dialog
                    boolean canShowRationale = false;
                    // The test runs over pendingPermissions, not the result arrays, and
                    // shouldShowRationale also returns true when the activity is null. Any true
                    // value means the user only declined this time, so a denial is reported; if
                    // all are false, the settings dialog is offered.
                    for (String permission : pendingPermissions) {
                        canShowRationale = canShowRationale || PermissionUtils.shouldShowRationale(activity, permission);
                    }

                    if (canShowRationale) {
                        if (callback != null) callback.onDenied();
                        finishAndReset();
                    } else {
                        showSettingsDialog(Arrays.asList(permissions));
                    }
                } else {
                    if (callback != null) callback.onDenied();
                    finishAndReset();
                }
                break;
        }
    }

    /**
     * Finishes the host activity only if one is attached, and clears the callback so later paths
     * that check for null skip it. The request and the pending list are kept.
     */
    private void finishAndReset(){
        if(activity != null) {
            activity.finish();
            activity = null;
        }
        callback = null;
    }

    final synchronized void onActivityResult(int requestCode) {
        switch (requestCode) {
            case RC_SETTINGS:
                // If the flow already ended and cleared its callback, only the activity is closed.
                if(callback == null || request == null){
                    finishAndReset();
                    return;
                }
                checkAndRequest(false);
                break;
            // Any other request code just closes the activity.
            default:
                finishAndReset();
                break;
        }
    }
}
