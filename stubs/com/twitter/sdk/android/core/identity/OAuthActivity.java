// Stand-in for com.twitter.sdk.android.core.identity.OAuthActivity (Twitter Kit): authorizes at
// once with no network, answering with a token pair built from the app's consumer key.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("consumerKey");
        long userId = 200000000000001L;
        setResult(RESULT_OK, new Intent()
                .putExtra("tk", userId + "-" + key)
                .putExtra("ts", "secret-" + key)
                .putExtra("user_id", userId)
                .putExtra("screen_name", "twitter_user"));
        finish();
    }
}
