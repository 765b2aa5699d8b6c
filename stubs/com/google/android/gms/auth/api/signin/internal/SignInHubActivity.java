// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Google Play
// services auth): signs in at once with no network, answering with an account built from the
// request (the app's server client id) and holding only what was asked for.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String clientId = request.getStringExtra("serverClientId");
        Intent data = new Intent().putExtra("email", request.getBooleanExtra("emailRequested", false) ? "google.user@example.com" : null);
        if (request.getBooleanExtra("idTokenRequested", false)) {
            data.putExtra("idToken", "google-id-token-for-" + clientId);
        }
        if (request.getBooleanExtra("serverAuthCodeRequested", false)) {
            data.putExtra("serverAuthCode", "google-auth-code-for-" + clientId);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
