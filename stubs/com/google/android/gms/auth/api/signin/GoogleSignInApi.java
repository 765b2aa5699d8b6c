// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Play services auth):
// the sign-in intent opens the stand-in SignInHubActivity with the client's options; its answer is
// read back into a GoogleSignInResult. Sign-out and revoke have nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("idTokenRequested", options.idTokenRequested)
                .putExtra("serverAuthCodeRequested", options.serverAuthCodeRequested)
                .putExtra("emailRequested", options.emailRequested);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS, null));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS, null));
    }

    /** A result without the hub's account data (back pressed, or no data) is a cancel. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("email")) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, "Sign-in canceled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("email"),
                data.getStringExtra("idToken"), data.getStringExtra("serverAuthCode"));
        return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS, null));
    }
}
