// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Play services
// auth): what the sign-in is asked to return.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Requests nothing here, unlike the library's DEFAULT_SIGN_IN, which asks for the user id and
     * basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    final String serverClientId;
    final boolean idTokenRequested;
    final boolean serverAuthCodeRequested;
    final boolean emailRequested;

    private GoogleSignInOptions(Builder builder) {
        serverClientId = builder.serverClientId;
        idTokenRequested = builder.idTokenRequested;
        serverAuthCodeRequested = builder.serverAuthCodeRequested;
        emailRequested = builder.emailRequested;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean idTokenRequested;
        private boolean serverAuthCodeRequested;
        private boolean emailRequested;

        /**
         * Private here, while the library's no-argument Builder constructor is public.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            idTokenRequested = options.idTokenRequested;
            serverAuthCodeRequested = options.serverAuthCodeRequested;
            emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            idTokenRequested = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            serverAuthCodeRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
