/*
 * Lets a login platform receive activity results forwarded by its host and register the failure
 * callback it reports to.
 */
package com.ixriza.user.callback;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void setListener(FailureCallback listener);
}
