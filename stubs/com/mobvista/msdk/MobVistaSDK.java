/* Stand-in for the Mobvista SDK (msdk 8.x native ads): only the members the app calls; no network. */
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
    }

    public void release() {
    }
}
