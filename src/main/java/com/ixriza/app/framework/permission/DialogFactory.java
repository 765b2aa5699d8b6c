/*
 * Creates the custom rationale dialog that the requester shows for a permission request.
 */
package com.ixriza.app.framework.permission;

import android.app.Activity;

public interface DialogFactory {

    PermissionDialog createDialog(Activity activity, PermissionRequest request);

}
