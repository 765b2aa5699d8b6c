// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Messaging SDK, not served):
// a started service; an intent with action com.google.firebase.MESSAGING_EVENT is turned into a
// RemoteMessage (its string extras are the data payload) and handed to onMessageReceived on a
// worker thread, as the real SDK does. No network.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            final RemoteMessage message = new RemoteMessage(intent.getExtras());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(message);
                    stopSelf(startId);
                }
            }, "fcm-stand-in").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
