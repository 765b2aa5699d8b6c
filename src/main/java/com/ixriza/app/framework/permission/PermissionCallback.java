/*
 * Receives the outcome of a permission request from the requester: granted or denied.
 */
package com.ixriza.app.framework.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
