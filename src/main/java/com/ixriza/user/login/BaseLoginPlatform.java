/*
 * Holds state and a guarded lifecycle shared by the provider logins. start runs performLogin only
 * when the platform is not disposed, not detached, and has a loginView; logout needs only the
 * loginView. Subclasses supply the provider calls. dispose releases them and marks the platform
 * destroyed, after which start does nothing.
 */
package com.ixriza.user.login;

import android.support.v7.app.AppCompatActivity;

import com.ixriza.user.callback.ActivityResultHandler;
import com.ixriza.user.callback.LoginStateListener;
import com.ixriza.user.auth.ConfigHolder;

public abstract class BaseLoginPlatform implements ActivityResultHandler {
    public ConfigHolder loginView;
    /**
     * Set by the no-argument subclass constructors, which create a platform with no activity.
     */
    boolean detached = false;
    /**
     * When true, FacebookLogin requests publish permissions instead of read permissions.
     */
    public boolean publish = false;
    protected boolean destroyed = false;
    protected AppCompatActivity activity;
    public LoginStateListener stateListener;

    public final void dispose() {
        release();
        destroyed = true;
    }

    public final void start() {
        if (destroyed || detached || loginView == null) {
            return;
        }
        performLogin();
    }

    public final void logout() {
        if (loginView == null) {
            return;
        }
        performLogout();
    }

    protected abstract void performLogout();

    protected abstract void performLogin();

    protected abstract void release();
}
