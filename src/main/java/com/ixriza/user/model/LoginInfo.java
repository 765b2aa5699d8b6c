/*
 * Outcome of a login, update or logout as passed to user change listeners. returnCode and message
 * are filled only on failure.
 */
package com.ixriza.user.model;

import com.ixriza.user.sdk.AuthType;

public final class LoginInfo<T> {
    public OperateType operateType;
    public boolean success = false;
    public AuthType authType;
    /**
     * True for login and update replies, false for a logout.
     */
    public boolean updated = false;
    public String message;
    public int returnCode;

    public T userInfo;

    @Override
    public String toString() {
        return "LoginInfo{" +
                "mOperateType=" + operateType +
                ", isOperateSuccess=" + success +
                ", msg='" + message + '\'' +
                ", mReturnCode=" + returnCode +
                ", mUserInfo="+userInfo+"}";
    }
}
