/*
 * Derives a device id and caches it in shared preferences, so later calls return the stored value
 * unchanged. On the first call it builds an auth id from ANDROID_ID plus Build.SERIAL, or from a
 * persisted random UUID when both are unavailable. It hashes that auth id with MD5 and formats the
 * 32 hex digits as an upper-case 8-4-4-4-12 string. Each intermediate value is stored too, so the
 * id stays the same for as long as the preferences last.
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A strategy for obtaining the deviceId
 */
public final class DeviceIdentifier {

    private static DeviceIdentifier instance = null;
    private String deviceId;

    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    /**
     * Reads the cached id first; the derivation below runs only when that value is missing or
     * empty.
     */
    public final String getDeviceId(Context context) {
        deviceId = SharedPrefs.getString("DeviceId", null);
        if (TextUtils.isEmpty(deviceId)) {
            String authId = SharedPrefs.getString("AuthId", "");
            if (TextUtils.isEmpty(authId)) {
                StringBuilder sb = new StringBuilder();

                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String deviceSerial = Build.SERIAL;

                // The UUID fallback is used only when ANDROID_ID is empty and the serial is empty
                // or "unknown". If either one is present, both are appended as they are.
                if (TextUtils.isEmpty(androidId) && (TextUtils.isEmpty(deviceSerial) || deviceSerial.equals("unknown"))) {
                    String uuid = SharedPrefs.getString("UUID", "");
                    if (TextUtils.isEmpty(uuid)) {
                        uuid = generateUuid();
                        SharedPrefs.putString("UUID", uuid);
                    }
                    sb.append(uuid);
                } else {
                    sb.append(androidId);
                    sb.append(deviceSerial);
                }

                authId = sb.toString();
                SharedPrefs.putString("AuthId", authId);
            }

            // Example: a digest of 0123456789abcdef0123456789abcdef becomes
            // 01234567-89AB-CDEF-0123-456789ABCDEF.
            String md5 = Md5Hasher.md5(authId);
            deviceId = (md5.substring(0, 8)
                    + "-" + md5.substring(8, 12)
                    + "-" + md5.substring(12, 16)
                    + "-" + md5.substring(16, 20)
                    + "-" + md5.substring(20, 32)).toUpperCase();
            SharedPrefs.putString("DeviceId", deviceId);
        }

        return deviceId;

    }

    private synchronized String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
