package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Serves the audio service from the application context instead of the wrapped context.
 */
public final class AudioContextWrapper extends ContextWrapper {

    public AudioContextWrapper(Context base) {
        super(base);
    }

    @Override
    public final Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        // Every other service still comes from the wrapped context.
        return super.getSystemService(name);
    }
}
