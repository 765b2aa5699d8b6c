package com.ixriza.news.push;

import com.ixriza.news.push.model.PushMessage;

/**
 * Shows a message that arrived while the app was in the background on KitKat and older.
 */
public class PushRunnableLegacy extends PushRunnable {

    public PushRunnableLegacy(PushManager manager, PushMessage message) {
        super(manager, message, false);
    }
}
