/*
 * Sends the push token to push/v1/registerToken through PushManager's apiCaller, together with the
 * push switch and the language. register is static and uses no instance; getInstance only returns
 * the holder singleton.
 */
package com.ixriza.news.push;

import android.text.TextUtils;

import com.ixriza.news.NewsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the push token, with the push switch, on the PUSH server.
 */
public final class PushTokenRegistrar {
    static final String URL = "push/v1/registerToken";

    private static final class Holder {
        private static final PushTokenRegistrar INSTANCE = new PushTokenRegistrar();
    }

    public static PushTokenRegistrar getInstance() {
        return Holder.INSTANCE;
    }

    public static void register(String token) {
        PushManager manager = PushManager.getInstance();
        // Nothing is sent for a null or empty token or before an apiCaller is set; the call is
        // dropped, not queued.
        if (TextUtils.isEmpty(token) || manager.apiCaller == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The switch is read when this is called and sent as 1 or 0.
        params.put("isTurnOn", manager.isPushEnabled() ? 1 : 0);
        params.put("lang", NewsUtils.getArabicLanguageCode());
        manager.apiCaller.post(URL, params);
    }
}
