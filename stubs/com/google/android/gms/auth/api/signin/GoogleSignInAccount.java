// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Play services
// auth).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    private final String serverAuthCode;

    /**
     * Public here, unlike Play services, whose account has no public constructor.
     */
    public GoogleSignInAccount(String email, String idToken, String serverAuthCode) {
        this.email = email;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
