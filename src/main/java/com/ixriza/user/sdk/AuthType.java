/*
 * Sign-in choices; only the three platform values start a task.
 */
package com.ixriza.user.sdk;

public enum AuthType {
    DEFAULT,
    AUTH_BY_TWITTER,
    AUTH_BY_GOOGLE,
    AUTH_BY_FACEBOOK,
    AUTH_BY_SERVER,
}
