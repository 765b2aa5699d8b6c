/*
 * Notified when the user changes, receiving the LoginInfo that held before the change.
 */
package com.ixriza.user.callback;

import com.ixriza.user.model.LoginInfo;

public interface UserChangeListener {
    void onChange(LoginInfo pre);
}
