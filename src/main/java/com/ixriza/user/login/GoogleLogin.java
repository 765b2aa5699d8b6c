/*
 * Runs Google sign-in through a GoogleApiClient and hands the account, or the failure status, to a
 * GoogleLoginCallback. The constructor first checks Play Services; on a user-resolvable error it
 * shows the error dialog, finishes the activity on dismiss, and leaves the client unbuilt so
 * performLogin does nothing. Otherwise it builds a client requesting email, an ID token and a
 * server auth code, and reports connection changes to stateListener. Results arrive through
 * onActivityResult under RC_SIGN_IN, and access is revoked right after a successful one.
 */
package com.ixriza.user.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ixriza.user.callback.FailureCallback;

public final class GoogleLogin extends BaseLoginPlatform {

    /**
     * Serves both as the sign-in request code and as the request code of the Play Services error
     * dialog.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient apiClient;

    private GoogleLoginCallback listener;

    private ConnectionCallbacks connectionCallbacks;

    protected GoogleLogin() {
        detached = true;
    }

    /**
     * Cleared only when Play Services reports a user-resolvable error; performLogin then returns
     * early.
     */
    private boolean available = true;

    public GoogleLogin(AppCompatActivity cxt, String serverClientId) {
        activity = cxt;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // An error the user cannot resolve does not stop here and still builds the client; only
        // resolvable errors return early.
        if (errorCode != ConnectionResult.SUCCESS && apiAvailability.isUserResolvableError(errorCode)) {
            available = false;
            Dialog errorDialog = apiAvailability.getErrorDialog(activity, errorCode, RC_SIGN_IN);
            if (errorDialog != null) {
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // release nulls activity, so a dismiss after dispose finishes nothing.
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                errorDialog.show();
            }
            return;
        }
        connectionCallbacks = new ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Connected and suspended both raise the same onConnectionChanged, so listeners
                // cannot tell them apart.
                if (stateListener != null) {
                    stateListener.onConnectionChanged();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                if (stateListener != null) {
                    stateListener.onConnectionChanged();
                }
            }
        };
        // The same server client id requests the ID token and the server auth code, which
        // wrapperGoogle sends as idToken and code.
        GoogleSignInOptions gso = new
                GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .requestServerAuthCode(serverClientId)
                .build();
        apiClient = new GoogleApiClient.Builder(cxt)
                .enableAutoManage(cxt, null)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void performLogin() {
        if (apiClient == null || activity == null || !available) {
            return;
        }
        if (stateListener != null) {
            // Signals progress before the sign-in screen opens.
            stateListener.onLoginProgress();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void performLogout() {
        try {
            // Any exception raised while requesting sign-out is caught and printed, so logout
            // never throws.
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    Status status = (Status) result;
                    if (status != null) {
                        status.isSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void release() {
        activity = null;
        if (apiClient != null) {
            // Detaches the connection callbacks and drops the client, so later performLogin calls
            // return early.
            apiClient.unregisterConnectionCallbacks(connectionCallbacks);
            apiClient = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under other request codes are ignored, so the host can forward every result
        // here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed result that has a status reports its code and message; a null result
            // reports nothing.
            if (result == null || !result.isSuccess()) {
                if (result != null && result.getStatus() != null) {
                    listener.onFailure(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
                }
                return;
            }
            // The listener must already be set when a result arrives.
            listener.onSuccess(result.getSignInAccount());
            try {
                // Access is revoked right after the account is passed on; the revoke result is
                // ignored and exceptions are printed.
                Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener(FailureCallback listener) {
        if (listener instanceof GoogleLoginCallback) {
            this.listener = (GoogleLoginCallback) listener;
        }
    }

    public interface GoogleLoginCallback extends FailureCallback<GoogleSignInAccount> {
        void onSuccess(GoogleSignInAccount result);
    }
}
