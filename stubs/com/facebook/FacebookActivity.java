// Stand-in for com.facebook.FacebookActivity (Facebook Android SDK): the login screen. It signs in
// at once with no network and answers with the permissions it was asked for (caller's input).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
