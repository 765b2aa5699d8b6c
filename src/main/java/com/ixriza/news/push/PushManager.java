package com.ixriza.news.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.push.model.PushMessage;
import com.ixriza.news.settings.PushSetting;
import com.ixriza.news.settings.SettingsManager;

import java.util.List;
import java.util.Map;

/**
 * Holds the push token, the user's push switch and the listeners that react to shown, tapped and
 * dismissed notifications.
 */
public final class PushManager {
    static final String ACTION_CLICK = "com.ixriza.news.push.CLICK";
    static final String ACTION_DISMISS = "com.ixriza.news.push.DISMISS";
    static final String EXTRA_MESSAGE = "push_message";

    /** Sends push requests (token registration) to the server. */
    public interface ApiCaller {
        void post(String url, Map<String, Object> params);
    }

    /** Told about one message: shown (result), tapped (click) or swiped away (dismiss). */
    public interface MessageListener {
        void onMessage(Context context, PushMessage message);
    }

    public interface ReadyListener {
        void onMessageReady();
    }

    public static final class Callbacks {
        public MessageListener dismissListener;
        public MessageListener resultListener;
        public MessageListener clickListener;
    }

    public static final class Dispatcher {
        public ReadyListener listener;
    }

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public Context context;
    public ApiCaller apiCaller;
    public final Callbacks callbacks = new Callbacks();
    public final Dispatcher dispatcher = new Dispatcher();
    /** The device's push token; sent as the device token with attribution reports. */
    public volatile String msgId;
    private boolean receiverRegistered;

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    public final void setToken(String token) {
        msgId = token;
    }

    /** A rotated token replaces the old one and is registered with the server. */
    public final void setPushToken(String token) {
        setToken(token);
        PushTokenRegistrar.register(token);
    }

    public final boolean isPushEnabled() {
        return SettingsManager.getInstance().settingsStore.getPushSetting().getIsEnable();
    }

    /** Saves the switch (prefs sp_settings, PushSetting_v2) and tells the server with the token. */
    public final void setPushEnabled(boolean enabled) {
        PushSetting setting = SettingsManager.getInstance().settingsStore.getPushSetting();
        setting.setIsEnable(enabled);
        NewsApplication.getInstance().getSharedPreferences("sp_settings", Context.MODE_PRIVATE).edit()
                .putString("PushSetting_v2", new Gson().toJson(setting)).apply();
        if (msgId != null) {
            PushTokenRegistrar.register(msgId);
        }
    }

    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Receives the taps and swipes of shown notifications and hands them to the callbacks. */
    final synchronized void ensureReceiver(Context appContext) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        filter.addAction(ACTION_DISMISS);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                PushMessage message = new Gson().fromJson(intent.getStringExtra(EXTRA_MESSAGE), PushMessage.class);
                MessageListener listener = ACTION_CLICK.equals(intent.getAction()) ? callbacks.clickListener : callbacks.dismissListener;
                if (message != null && listener != null) {
                    listener.onMessage(ctx, message);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
