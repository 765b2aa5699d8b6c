// Stand-in for com.facebook.FacebookAuthorizationException (Facebook Android SDK).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
