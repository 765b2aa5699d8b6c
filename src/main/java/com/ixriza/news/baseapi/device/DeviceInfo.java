/*
 * Builds a one-shot snapshot of device, app and environment attributes, gathering every value in
 * the constructor from system services, SharedPrefs, settings and helper classes. The getters and
 * setters then only expose or overwrite the stored values, and nothing in this class reads the
 * device again. Constructing an instance has one persistent side effect: it clears the
 * first-activation flag in SharedPrefs, so later snapshots report N while that pref stays false.
 * Several values are stored as preformatted strings: a battery percentage, a RAM usage percentage
 * and sizes in gigabytes with two decimals.
 */
package com.ixriza.news.baseapi.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.annotation.JsonModel;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.statistics.OriginalIdTracker;

import java.util.Locale;

/**
 * DeviceParams serializes instances with Gson, which by default uses the field names as JSON keys,
 * so renaming a field changes the payload sent to the server.
 */
@JsonModel
public final class DeviceInfo {
    private static final String FIRST_ACTIVATE = "first_activate";
    /**
     * The constructor does not set this, so it stays null until setActiveMode is called, as
     * RegistrationCallback does before serializing.
     */
    private String activeMode;
    private String deviceId;
    private String adDeviceId;
    private String platform;
    private String network;
    private String channel;
    private String mac;
    private String imei;
    private String screenWidth;
    private String screenHeight;
    private String deviceModel;
    private String bundleId;
    /**
     * Serialized under the key isJailbreak, not jailbreak as the setter name suggests, because
     * Gson reads field names rather than accessors.
     */
    private boolean isJailbreak;
    private String carrier;
    private String sn;
    private String timezone;
    private boolean isAllowLocation;
    private boolean isTurnOn;
    private String lang;
    private String deviceLang;
    private String clientVersion;
    private String osVersion;
    private String requestMode;
    /**
     * Stored as the string Y or N rather than a boolean; the constructor shows how it is chosen.
     */
    private String isFirstActivate;
    /**
     * 1 when the battery status is charging or full, otherwise 0, including when no battery
     * broadcast is available.
     */
    private int batteryState;
    private String residualElectricity;
    private int currentVolume;
    private int totalVolume;
    private String cpu;
    private String basebandVersion;
    private String wifiName;
    private String ramUsage;
    private String rom;
    private String ram;

    /**
     * The Context must be able to reach system services. The application context is used for the
     * battery broadcast and the Wi-Fi manager, while the given context is used for the audio and
     * activity services. Each call hits SharedPrefs and several system services on the calling
     * thread and writes the first-activation flag, so building a second instance is not free of
     * side effects.
     */
    public DeviceInfo(final Context context) {
        // Both ids are read from the OriginalIdTracker singleton as they stand at construction
        // time; DeviceParams builds this object only from its onOriginalIdReady callback.
        this.deviceId = OriginalIdTracker.InstanceHolder.getInstance().getOriginalId();
        this.adDeviceId = OriginalIdTracker.InstanceHolder.getInstance().getAdvertisingId();
        this.platform = "android";
        this.network = com.ixriza.news.statistics.DeviceInfo.getNetworkType();
        this.channel = "hasrdaily";
        this.mac = com.ixriza.news.statistics.DeviceInfo.getMacAddress();
        this.imei = com.ixriza.news.statistics.DeviceInfo.getEmptyValue();
        this.screenWidth = com.ixriza.news.statistics.DeviceInfo.getScreenWidth();
        this.screenHeight = com.ixriza.news.statistics.DeviceInfo.getScreenHeight();
        this.deviceModel = com.ixriza.news.statistics.DeviceInfo.getDeviceModel();
        this.bundleId = com.ixriza.news.statistics.DeviceInfo.getPackageName();
        // True only when the root flag string equals exactly 1; any other value gives false.
        this.isJailbreak = StringUtils.isEqual(com.ixriza.news.statistics.DeviceInfo.getRootFlag(), "1");
        this.carrier = com.ixriza.news.statistics.DeviceInfo.getSimOperator();
        this.sn = com.ixriza.news.statistics.DeviceInfo.getSerialNumber();
        this.timezone = com.ixriza.news.statistics.DeviceInfo.getTimeZone();
        // Always false at construction; only setAllowLocation changes it.
        this.isAllowLocation = false;
        this.isTurnOn = SettingsManager.getInstance().settingsStore.getPushSetting().getIsEnable();
        // lang comes from NewsUtils.getArabicLanguageCode, while deviceLang just below comes from
        // the statistics DeviceInfo helper.
        this.lang = NewsUtils.getArabicLanguageCode();
        this.deviceLang = com.ixriza.news.statistics.DeviceInfo.getLanguage();
        this.clientVersion = com.ixriza.news.statistics.DeviceInfo.getAppVersion();
        this.osVersion = com.ixriza.news.statistics.DeviceInfo.getOsVersion();
        this.requestMode = "launch";
        // The flag is read with a default of true and only then written false, in that order. As a
        // result, the first instance built while the pref is absent reports Y and every later one
        // reports N. Example: the first snapshot after install gives Y, and the next one gives N.
        final boolean firstActivate = SharedPrefs.getBoolean("statistics_config", "first_activate", true);
        if (firstActivate) {
            SharedPrefs.putBoolean("statistics_config", "first_activate", false);
        }
        this.isFirstActivate = (firstActivate ? "Y" : "N");
        // Passing a null receiver registers nothing; the call only returns the current sticky
        // battery broadcast, or null when there is none.
        final Intent statusIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean charging = false;
        if (statusIntent != null) {
            final int intExtra = statusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Both charging and full count as charging, so a device sitting at 100% on a charger
            // reports batteryState 1.
            if (intExtra != BatteryManager.BATTERY_STATUS_CHARGING && intExtra != BatteryManager.BATTERY_STATUS_FULL) {
                charging = false;
            } else {
                charging = true;
            }
        }
        this.batteryState = (charging ? 1 : 0);
        final StringBuilder sb = new StringBuilder();
        // Level and scale come from the same sticky broadcast. Example: level 45 with scale 200
        // gives 22.5, which the int cast truncates to "22%".
        final int level = statusIntent != null ? statusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        final int scale = statusIntent != null ? statusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        this.residualElectricity = sb.append((int)(100.0f * (level / (float)scale))).append("%").toString();
        // Stream AudioManager.STREAM_SYSTEM is read for both the current and the maximum
        // volume, so the two values are comparable. Both stay 0 when no AudioManager is available.
        final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = 0;
        if (audioManager != null) {
            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        }
        this.currentVolume = streamVolume;
        int streamMaxVolume = 0;
        if (audioManager != null) {
            streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        }
        this.totalVolume = streamMaxVolume;
        this.cpu = DeviceUtils.getCpuHardware();
        this.basebandVersion = DeviceUtils.getBasebandVersion();
        // The Wi-Fi manager is taken from the application context rather than from the given one.
        final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid;
        if (wifiManager != null) {
            // The SSID of the current connection; wifiName stays null when no WifiManager is
            // returned.
            ssid = wifiManager.getConnectionInfo().getSSID();
        }
        else {
            ssid = null;
        }
        this.wifiName = ssid;
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        long availMem;
        if (activityManager != null) {
            // getMemoryInfo fills outInfo in place, and availMem is the memory the system reports
            // as available at this moment.
            activityManager.getMemoryInfo(outInfo);
            availMem = outInfo.availMem;
        }
        else {
            // With no ActivityManager, available memory counts as 0, so ramUsage reports all of
            // totalMemory as used, giving 100.00%.
            availMem = 0L;
        }
        final long totalMemory = DeviceUtils.getTotalMemory();
        // Used share of total memory as a two-decimal percentage. Example: totalMemory 4000000000
        // and availMem 1000000000 give 100 * 3000000000 / 4000000000 = 75.0, so 75.00%.
        this.ramUsage = format(100.0f * (totalMemory - availMem) / totalMemory) + "%";
        // rom and ram are plain two-decimal gigabyte numbers with no unit suffix, unlike ramUsage,
        // which ends in %. rom is based on the SD card size from DeviceUtils.
        this.rom = format(this.byteToGB(DeviceUtils.getSdcardSize()));
        this.ram = format(this.byteToGB(totalMemory));
    }

    /**
     * Always two decimals with Locale.ENGLISH, so the separator is a dot and the digits are ASCII
     * even on devices set to another locale. Example: 2.5f gives 2.50.
     */
    public static String format(final float f) {
        return String.format(Locale.ENGLISH, "%.2f", Float.valueOf(f));
    }

    private float byteToGB(final long n) {
        // Divides by about 1024 cubed (1073741824). Example: 2147483648 bytes give 2.0, which
        // format turns into 2.00.
        return n * 1.0f / 1.0737418E9f;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final void setPlatform(final String platform) {
        this.platform = platform;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getAdDeviceId() {
        return this.adDeviceId;
    }

    public final void setAdDeviceId(final String adDeviceId) {
        this.adDeviceId = adDeviceId;
    }

    public final String getNetwork() {
        return this.network;
    }

    public final void setNetwork(final String network) {
        this.network = network;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(final String channel) {
        this.channel = channel;
    }

    public final String getMac() {
        return this.mac;
    }

    public final void setMac(final String mac) {
        this.mac = mac;
    }

    public final String getImei() {
        return this.imei;
    }

    public final void setImei(final String imei) {
        this.imei = imei;
    }

    public final String getScreenWidth() {
        return this.screenWidth;
    }

    public final void setScreenWidth(final String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final String getScreenHeight() {
        return this.screenHeight;
    }

    public final void setScreenHeight(final String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final String getBundleId() {
        return this.bundleId;
    }

    public final void setBundleId(final String bundleId) {
        this.bundleId = bundleId;
    }

    public final boolean isJailbreak() {
        return this.isJailbreak;
    }

    public final void setJailbreak(final boolean jailbreak) {
        this.isJailbreak = jailbreak;
    }

    public final String getCarrier() {
        return this.carrier;
    }

    public final void setCarrier(final String carrier) {
        this.carrier = carrier;
    }

    public final String getSn() {
        return this.sn;
    }

    public final void setSn(final String sn) {
        this.sn = sn;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    public final boolean isAllowLocation() {
        return this.isAllowLocation;
    }

    public final void setAllowLocation(final boolean allowLocation) {
        this.isAllowLocation = allowLocation;
    }

    public final boolean isTurnOn() {
        return this.isTurnOn;
    }

    public final void setTurnOn(final boolean turnOn) {
        this.isTurnOn = turnOn;
    }

    public final String getLang() {
        return this.lang;
    }

    public final void setLang(final String lang) {
        this.lang = lang;
    }

    public final String getDeviceLang() {
        return this.deviceLang;
    }

    public final void setDeviceLang(final String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public final String getClientVersion() {
        return this.clientVersion;
    }

    public final void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getActiveMode() {
        return this.activeMode;
    }

    public final void setActiveMode(final String activeMode) {
        this.activeMode = activeMode;
    }

    public final String getRequestMode() {
        return this.requestMode;
    }

    public final void setRequestMode(final String requestMode) {
        this.requestMode = requestMode;
    }

    public final String getIsFirstActivate() {
        return this.isFirstActivate;
    }

    public final void setIsFirstActivate(final String isFirstActivate) {
        this.isFirstActivate = isFirstActivate;
    }

    public final int getBatteryState() {
        return this.batteryState;
    }

    public final void setBatteryState(final int batteryState) {
        this.batteryState = batteryState;
    }

    /**
     * Holds a string such as 22%, with the percentage truncated rather than rounded.
     */
    public final String getResidualElectricity() {
        return this.residualElectricity;
    }

    public final void setResidualElectricity(final String residualElectricity) {
        this.residualElectricity = residualElectricity;
    }

    public final int getCurrentVolume() {
        return this.currentVolume;
    }

    public final void setCurrentVolume(final int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public final int getTotalVolume() {
        return this.totalVolume;
    }

    public final void setTotalVolume(final int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public final String getCpu() {
        return this.cpu;
    }

    public final void setCpu(final String cpu) {
        this.cpu = cpu;
    }

    public final String getBasebandVersion() {
        return this.basebandVersion;
    }

    public final void setBasebandVersion(final String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public final String getWifiName() {
        return this.wifiName;
    }

    public final void setWifiName(final String wifiName) {
        this.wifiName = wifiName;
    }

    public final String getRom() {
        return this.rom;
    }

    public final void setRom(final String rom) {
        this.rom = rom;
    }

    public final String getRam() {
        return this.ram;
    }

    public final void setRam(final String ram) {
        this.ram = ram;
    }

    /**
     * Ends in % after two decimals, for example 75.00%.
     */
    public final String getRamUsage() {
        return this.ramUsage;
    }

    public final void setRamUsage(final String ramUsage) {
        this.ramUsage = ramUsage;
    }
}
