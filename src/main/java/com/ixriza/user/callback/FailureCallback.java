/*
 * Base for every platform callback; the type parameter labels the success type that subinterfaces
 * such as GoogleLoginCallback receive.
 */
package com.ixriza.user.callback;

public interface FailureCallback<T> {
    // 失败
    void onFailure(int errorCode, String errorMessage);
}
