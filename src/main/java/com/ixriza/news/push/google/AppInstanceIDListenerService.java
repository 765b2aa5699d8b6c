/*
 * Forwards each refreshed Firebase instance ID token to PushManager, passing the value from
 * getToken on unchecked.
 */
package com.ixriza.news.push.google;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixriza.news.push.PushManager;

public class AppInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        PushManager.getInstance().setPushToken(token);
    }

}
