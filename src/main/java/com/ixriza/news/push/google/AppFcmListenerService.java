/*
 * Turns an incoming Firebase data message into a PushMessage and, when push is enabled, posts a
 * display task to the main thread. A message must carry a non-empty "msgId". Its "u" entry is
 * parsed as a JSON object, and the title, body, pushImage, custom and msginfo fields are copied
 * when present and not JSON null. A parse failure is caught and printed, so a message with a valid
 * msgId but a bad "u" is still shown with whatever fields were filled before the failure. After
 * posting, the dispatcher's listener, if one is set, is told a message is ready.
 */
package com.ixriza.news.push.google;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.push.PushManager;
import com.ixriza.news.push.PushRunnable;
import com.ixriza.news.push.PushRunnableLegacy;
import com.ixriza.news.push.PushSettings;
import com.ixriza.news.push.model.PushMessage;

import java.util.Map;

public class AppFcmListenerService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        PushMessage pushMessage = new PushMessage();
        try {
            pushMessage.msgId = data.get("msgId");
            // A missing or empty msgId ends handling here, before anything is posted; the return
            // inside the try leaves the whole method.
            if (StringUtils.isEmpty(pushMessage.msgId)) {
                return;
            }
            String u = data.get("u");
            // If "u" does not parse to a JSON object an exception is thrown here, and the catch
            // below lets the still-empty message go on to display.
            JsonObject jsonObject = new JsonParser().parse(u).getAsJsonObject();
            JsonElement jElementTitle = jsonObject.get("title");
            if (jElementTitle != null && !jElementTitle.isJsonNull()) {
                pushMessage.title = jElementTitle.getAsString();
            }
            JsonElement jElementBody = jsonObject.get("body");
            if (jElementBody != null && !jElementBody.isJsonNull()) {
                pushMessage.body = jElementBody.getAsString();
            }
            JsonElement jElementImage = jsonObject.get("pushImage");
            if (jElementImage != null && !jElementImage.isJsonNull()) {
                pushMessage.pushImage = jElementImage.getAsString();
            }
            JsonElement jElementCustom = jsonObject.get("custom");
            if (jElementCustom != null && !jElementCustom.isJsonNull()) {
                // The raw string is stored before the array is parsed, so a failure while parsing
                // it keeps custom set but skips msginfo.
                pushMessage.custom = jElementCustom.getAsString();
                // "custom" holds a JSON array as a string; the logo comes from the first entry's params
                JsonArray array = new JsonParser().parse(jElementCustom.getAsString()).getAsJsonArray();
                if (array != null && array.size() > 0) {
                    JsonObject object = array.get(0).getAsJsonObject();
                    if (object != null) {
                        JsonElement jEParams = object.get("params");
                        if (jEParams != null && !jEParams.isJsonNull()) {
                            JsonObject jsonObjectParams = jEParams.getAsJsonObject();
                            // The logo stays null when params has no "logo" key.
                            pushMessage.logo = jsonObjectParams == null ? null : jsonObjectParams.get("logo") == null ? null : jsonObjectParams.get("logo").getAsString();
                        }
                    }
                }
            }
            JsonElement jElementMsgInfo = jsonObject.get("msginfo");
            if (jElementMsgInfo != null && !jElementMsgInfo.isJsonNull()) {
                // msgInfo keeps the object serialized back to a JSON string, not the element
                // itself.
                pushMessage.msgInfo = jElementMsgInfo.getAsJsonObject().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PushManager pushManager = PushManager.getInstance();
        // With push disabled the parsed message is dropped and the listener is not called.
        if (PushSettings.isEnabled()) {
            boolean isForeground = PushManager.isAppInForeground(pushManager.context);
            // Only API 19 or lower with the app in the background takes the legacy runnable; in
            // the foreground even old devices use PushRunnable with isForeground true.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && !isForeground) {
                new Handler(Looper.getMainLooper()).post(new PushRunnableLegacy(pushManager, pushMessage));
            } else {
                new Handler(Looper.getMainLooper()).post(new PushRunnable(pushManager, pushMessage, isForeground));
            }

            // onMessageReady runs on this service's thread right after posting, so it can run
            // before the posted runnable has shown anything.
            if (pushManager.dispatcher.listener != null) {
                pushManager.dispatcher.listener.onMessageReady();
            }
        }
    }
}
