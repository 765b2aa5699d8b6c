/*
 * Host screen that runs one platform sign-in. It takes the pending listener and the extras that
 * LoginSdk left for it and starts the task through LoginManager2. It then hands the first activity
 * result back to that task and closes.
 */
package com.ixriza.user.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.ixriza.user.callback.LoginStateListener;
import com.ixriza.user.auth.ConfigHolder;
import com.ixriza.user.auth.LoginManager2;

import java.util.HashMap;

public final class LoginActivity extends AppCompatActivity {

    /**
     * Used only to resume WebView timers and is destroyed with the screen.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(LoginActivity.this);
        AuthType style = (AuthType) getIntent().getSerializableExtra("loginstyle");
        LoginStateListener loginListener = LoginSdk.getInstance().pendingListener;
        // Clearing it hands the listener to this screen once, so a later launch cannot pick it up.
        LoginSdk.getInstance().pendingListener = null;
        HashMap params = getIntent().getSerializableExtra("param") != null ?
                (HashMap) getIntent().getSerializableExtra("param") : null;
        // Auth-only runs ignore any passed params and skip the holder.sdk check.
        if(getIntent().getBooleanExtra("onlyauth", false)){
            LoginManager2.INSTANCE
                    .startAuth(LoginSdk.getInstance().holder, this, style, null,
                            true, loginListener).startLogin();
        }else{
            ConfigHolder holder = LoginSdk.getInstance().holder;
            if(holder.sdk != null){
                //start login
                LoginManager2.INSTANCE
                        .startAuth(holder, this, style, params, false, loginListener).startLogin();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginSdk.getInstance();
        LoginManager2.INSTANCE
                .onActivityResult(requestCode, resultCode, data);
        // The screen closes after the first result it forwards.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are global for the app, so resuming here affects every
        // WebView.
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the live task but leaves it in currentTask.
        LoginSdk.cancelPendingAuth();
        webView.destroy();
    }
}
