package com.ixriza.news.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.DeviceIdentifier;
import com.ixriza.news.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原始唯一标示符Id处理类
 */
public final class OriginalIdTracker {
    /**
     * 单例 OriginalIdTracker
     */
    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder; the constructor starts a background
         * advertising-ID fetch.
         */
        private static OriginalIdTracker INSTANCE = new OriginalIdTracker();

        public static OriginalIdTracker getInstance() {
            return INSTANCE;
        }
    }

    public final static String SP_NAME = "DataReports";
    private final static String ORIGINAL_ID = "OriginalId";
    private final static String ADID = "ADID";
    private String originalId;
    private String advertisingId;
    Context context;
    private Thread advertisingThread;
    List<OriginalIdCallback> pendingCallbacks;
    Handler handler;
    SharedPreferences preferences;

    public interface OriginalIdCallback {
        void onOriginalIdReady();
    }

    private OriginalIdTracker() {
        context = NewsApplication.getInstance();
        pendingCallbacks = new ArrayList<>();
        // Callbacks run on the main thread and are then cleared, so each one runs once.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pendingCallbacks != null && !pendingCallbacks.isEmpty()) {
                    for (OriginalIdCallback callback : pendingCallbacks) {
                        if (callback != null) {
                            callback.onOriginalIdReady();
                        }
                    }
                    pendingCallbacks.clear();
                }
            }
        };
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // This object is used as a Runnable: each fetchOriginalId call wraps it in a new Thread.
        // Its run() can therefore execute several times, serialized by synchronized(this).
        advertisingThread = new AdvertisingIdThread(true);
        fetchAdvertisingId();
    }

    public final String getOriginalId() {
        // The DeviceIdentifier fallback is not cached and not upper-cased; later calls check
        // preferences again.
        if (TextUtils.isEmpty(originalId)) {
            originalId = preferences.getString(ORIGINAL_ID, "");
            if (TextUtils.isEmpty(originalId)) {
                return DeviceIdentifier.getInstance().getDeviceId(context);
            }
        }
        return originalId != null ? originalId.toUpperCase() : "";
    }

    /**
     * With nothing stored, the callback waits in pendingCallbacks until the saving run posts to
     * the handler. Otherwise it runs at once on the calling thread.
     */
    public final void fetchOriginalId(OriginalIdCallback callback) {
        if (StringUtils.isEmpty(originalId)) {
            String originId = preferences.getString(ORIGINAL_ID, "");
            if (StringUtils.isEmpty(originId)) {
                pendingCallbacks.add(callback);
                new Thread(advertisingThread).start();
            }
            else {
                originalId = originId;
                callback.onOriginalIdReady();
            }
        }
        else {
            callback.onOriginalIdReady();
        }
    }

    public final String getAdvertisingId() {
        if (!StringUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        String savedAdvertisingId = preferences.getString(ADID, null);
        // Empty string, never null, when nothing has been fetched or stored.
        return savedAdvertisingId != null ? savedAdvertisingId : "";
    }

    public final void fetchAdvertisingId() {
        new AdvertisingIdThread(false).start();
    }

    public final class AdvertisingIdThread extends Thread {
        private boolean saveOriginalId = false;

        public AdvertisingIdThread(boolean saveOriginalId) {
            this.saveOriginalId = saveOriginalId;
        }

        @Override
        public void run() {
            super.run();

            synchronized (this) {
                // Once an original ID exists, a saving run stops here and posts nothing; the
                // earlier run's message flushes the pending callbacks.
                if (!TextUtils.isEmpty(originalId) && saveOriginalId) {
                    return;
                }
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // On failure advertisingId keeps its previous value, possibly null, and that
                    // value is still written below; writing null removes the key.
                    advertisingId = info.getId().toUpperCase();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                preferences.edit().putString(ADID, advertisingId).apply();

                if (saveOriginalId) {
                    // Without an advertising ID the device identifier is persisted as the original
                    // ID. It stays fixed even after an advertising ID becomes available later.
                    originalId = TextUtils.isEmpty(advertisingId) ? DeviceIdentifier.getInstance().getDeviceId(context) : advertisingId;
                    preferences.edit().putString(ORIGINAL_ID, originalId).apply();

                    // The message content is unused; any message flushes the pending callbacks on
                    // the main thread.
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }
}
