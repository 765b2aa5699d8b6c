/*
 * Snapshots device and app properties once, at construction, and turns them into the JSON object
 * that AdService merges request fields into. Most values come from the statistics-package
 * DeviceInfo helpers, the ids from OriginalIdTracker and the token from PushManager. Fixed strings
 * fill channel and platform.
 */
package com.ixriza.news.statistics.ad;

import android.text.TextUtils;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.push.PushManager;
import com.ixriza.news.statistics.OriginalIdTracker;

import org.json.JSONException;
import org.json.JSONObject;

@SecondTypeAnnotation
public final class DeviceInfo {
    /**
     * Each field is set only in the constructor and read only by toJsonObject; none changes
     * afterwards within this class.
     */
    String adDeviceId;
    String androidId;
    String appversion;
    String bundleid;
    String carrier;
    String channel;
    String deviceId;
    String deviceToken;
    String devicemodel;
    String imei;
    String jailbreak;
    String lang;
    String mac;
    String network;
    String osVersion;
    String platform;
    String screenHeight;
    String screenWidth;
    String sdkversion;
    String sn;
    String timezone;

    public DeviceInfo() {
        NewsApplication.getInstance();
        this.bundleid = com.ixriza.news.statistics.DeviceInfo.getPackageName();
        this.appversion = com.ixriza.news.statistics.DeviceInfo.getAppVersion();
        // An empty app version becomes "unknown". sdkversion reads the same helper further down
        // but keeps an empty value as it is.
        if (TextUtils.isEmpty(this.appversion)) {
            this.appversion = "unknown";
        }
        this.osVersion = com.ixriza.news.statistics.DeviceInfo.getOsVersion();
        // AdReporter builds this object only inside its onOriginalIdReady callback, so on that
        // path the original id has already been fetched.
        this.deviceId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
        String adid = OriginalIdTracker.InstanceHolder.getInstance().getAdvertisingId();
        // A null or empty advertising id becomes ""; otherwise it is upper-cased, e.g. "ab-12"
        // becomes "AB-12".
        if (TextUtils.isEmpty(adid)) {
            adid = "";
        } else {
            adid = adid.toUpperCase();
        }
        this.adDeviceId = adid;
        this.androidId = com.ixriza.news.statistics.DeviceInfo.getAndroidId();
        this.imei = com.ixriza.news.statistics.DeviceInfo.getEmptyValue();
        this.jailbreak = com.ixriza.news.statistics.DeviceInfo.getRootFlag();
        this.mac = com.ixriza.news.statistics.DeviceInfo.getMacAddress();
        this.devicemodel = com.ixriza.news.statistics.DeviceInfo.getDeviceModel();
        this.screenWidth = com.ixriza.news.statistics.DeviceInfo.getScreenWidth();
        this.screenHeight = com.ixriza.news.statistics.DeviceInfo.getScreenHeight();
        this.network = com.ixriza.news.statistics.DeviceInfo.getNetworkType();
        this.carrier = com.ixriza.news.statistics.DeviceInfo.getSimOperator();
        this.channel = "hasrdaily";
        this.lang = com.ixriza.news.statistics.DeviceInfo.getLanguage();
        this.sn = com.ixriza.news.statistics.DeviceInfo.getSerialNumber();
        this.timezone = com.ixriza.news.statistics.DeviceInfo.getTimeZone();
        this.sdkversion = com.ixriza.news.statistics.DeviceInfo.getAppVersion();
        // The push token is read from PushManager's msgId field as it stands at construction; a
        // later change is not reflected in this object.
        this.deviceToken = PushManager.getInstance().msgId;
        this.platform = "android";
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so any null field is left
     * out of the output. Only ad_deviceid is forced to "", so that key is always present.
     */
    public final JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", this.platform);
        jsonObject.put("deviceid", this.deviceId);
        jsonObject.put("ad_deviceid", this.adDeviceId != null ? this.adDeviceId : "");
        jsonObject.put("appversion", this.appversion);
        jsonObject.put("mac", this.mac);
        jsonObject.put("screenwidth", this.screenWidth);
        jsonObject.put("screenheight", this.screenHeight);
        jsonObject.put("osversion", this.osVersion);
        jsonObject.put("network", this.network);
        jsonObject.put("lang", this.lang);
        jsonObject.put("devicemodel", this.devicemodel);
        jsonObject.put("bundleid", this.bundleid);
        jsonObject.put("jailbreak", this.jailbreak);
        jsonObject.put("channel", this.channel);
        jsonObject.put("carrier", this.carrier);
        jsonObject.put("sn", this.sn);
        jsonObject.put("imei", this.imei);
        jsonObject.put("androidid", this.androidId);
        jsonObject.put("timezone", this.timezone);
        jsonObject.put("sdkversion", this.sdkversion);
        jsonObject.put("devicetoken", this.deviceToken);
        return jsonObject;
    }
}
