package com.ixriza.news.statistics;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo {
	private static String packageName = null;
	private static String channelName = null;

	/**
	 * Cached after the first non-empty read; an empty result is fetched again on the next call.
	 */
	public static String getPackageName() {
		if (StringUtils.isEmpty(packageName)) {
			packageName = NewsApplication.getInstance().getPackageName();
		}
		return packageName;
	}

	public static String getTimeZone() {
		// Short English name of standard time, whatever the device locale; daylight=false keeps
		// the name the same in summer.
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
	}

	public static String getAppVersion() {
		if (StringUtils.isEmpty(channelName)) {
			channelName = AppInfoUtils.getVersionName(NewsApplication.getInstance());
		}
		return channelName;
	}

	public static String getStore() {
		return "googlePlay";
	}/*渠道 */

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}/*系统版本 */

	public static String getSerialNumber() {
		String serialnumber = null;
		try {
			Class <?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// SystemProperties is a hidden class, so it is reached by reflection. The method is
			// static, so the receiver is ignored. Any failure returns null.
			serialnumber = (String) get.invoke(c, "ro.serialno");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return serialnumber;
	}/*序列号 */

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}/*语言环境 */

	public static String getAndroidId() {
		return Settings.Secure.getString(NewsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}/*安卓系统ID */

	public static String getEmptyValue() {return "";}

	public static String getRootFlag() {
		try {
			// Returns "1" if an su file exists in any of these directories. Otherwise it returns
			// "0", including when a check throws.
			String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
			for (String path : paths) {
				if (new File(path + "su").exists()) {
					return "1";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}/*Root标志 */

	public static String getMacAddress() {
		Context context = NewsApplication.getInstance();
		// The cache lives in DeviceUtils.lastValue and is shared with that class. A missing
		// WifiManager returns null without caching, so the next call tries again.
		if (DeviceUtils.lastValue == null) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return null;
			}
			DeviceUtils.lastValue = wifiManager.getConnectionInfo().getMacAddress();
		}
		return DeviceUtils.lastValue;
	}/*Mac地址 */

	public static String getDeviceModel() {
		return Build.MODEL;
	}/*设备型号 */

	public static String getScreenWidth() {
		return String.valueOf(DeviceUtils.getScreenWidth(NewsApplication.getInstance()));
	}

	public static String getScreenHeight() {
		return String.valueOf(DeviceUtils.getScreenHeight(NewsApplication.getInstance()));
	}

	public static String getNetworkType() {
		return NetworkUtils.getNetworkType(NewsApplication.getInstance());
	}

	public static String getSimOperator() {
		TelephonyManager tm = (TelephonyManager) NewsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// A missing operator becomes an empty string; the result is never null.
		String operator = tm.getSimOperator();
		if (operator == null) {
			return "";
		}
		return operator;
	}
}
