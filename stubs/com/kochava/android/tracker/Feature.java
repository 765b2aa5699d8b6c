// Stand-in for com.kochava.android.tracker.Feature (Kochava legacy tracker SDK, not served): keeps the
// configuration it is given and a per-install device id (prefs "kochava_stand_in"); no network.
package com.kochava.android.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Feature {
    private static boolean errorDebug;
    private static boolean debug;
    private static String deviceId;

    public Feature(Context context, HashMap<String, Object> datamap) {
        SharedPreferences sp = context.getSharedPreferences("kochava_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("kochava_device_id", null);
        if (id == null) {
            id = "KA" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("kochava_device_id", id).apply();
        }
        deviceId = id;
        if (debug || errorDebug) {
            Log.d("KochavaTracker", "init " + datamap);
        }
    }

    public static void setErrorDebug(boolean enabled) {
        errorDebug = enabled;
    }

    public static void enableDebug(boolean enabled) {
        debug = enabled;
    }

    /** The id made at the first init, null before any tracker was created. */
    public static String getKochavaDeviceId() {
        return deviceId;
    }
}
