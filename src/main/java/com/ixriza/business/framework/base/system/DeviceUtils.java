/*
 * Static helpers that read device and display facts. Screen size and dp conversion come from
 * display metrics, system properties come from a getprop process or reflection, and memory and CPU
 * data come from /proc. They also read external storage size and the HTTP user agent. Screen size
 * and user agent are cached in static fields after the first read. Most of the system readers
 * swallow errors and return a sentinel instead: null, empty string, 0 or -1.
 */
package com.ixriza.business.framework.base.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class DeviceUtils {
	public static String lastValue;

	/**
	 * Does nothing for a null view, and hides the keyboard only when the input method is active.
	 */
	public static void hideKeyboard(View paramView) {
		if (paramView != null) {
			InputMethodManager localInputMethodManager = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (localInputMethodManager.isActive())
				localInputMethodManager.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
		}
	}

	private static int screenWidth;
	private static int screenHeight;
	
	public static int getScreenWidth(Context context){
		// Read once and cached for the life of the process, so later size changes such as rotation
		// are not picked up.
		if(screenWidth <= 0){
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		}
		return screenWidth;
	}

	public static int getScreenHeight(Context context){
		if(screenHeight <= 0){
			screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		}
		return screenHeight;
	}

	public static int dp2px(final Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5, plus 0.5 is 28.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5);
	}
	
	/***
	 * 获取系统属性constkey对应的value
	 */
	public static String getSystemProperty(String constkey) {
		String value = null;
		java.lang.Process proc = null;
		java.io.BufferedReader reader = null;
		try {
			// Runs getprop in a child process and returns only the first line of its output, or
			// null if the command cannot run.
			proc = Runtime.getRuntime().exec("getprop " + constkey);
			reader = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
			value = reader.readLine();
			reader.close();
		} catch (IOException e) {
			return null;
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

    private static String userAgent;

    public static String getUserAgent() {
        // Cached after the first call; falls back to a fixed string when the http.agent property
        // is unset.
        if(userAgent == null) {
            try {
                userAgent = System.getProperty("http.agent");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(userAgent == null) {
            userAgent = "okhttp/3.3.0";
        }
        return userAgent;
    }

	/***
	 * 获取总内存大小（字节）
	 */
	public static long getTotalMemory() {
		String memTotalKb = null;
		long mem = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			// Takes the second whitespace-separated token of the first line, which is in kB. A
			// line "MemTotal: 2048 kB" yields 2048, so mem becomes 2097152 bytes. On any failure
			// the result stays 0.
			memTotalKb = localBufferedReader.readLine().split("\\s+")[1];
			localBufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (memTotalKb != null) {
			mem = Long.valueOf(memTotalKb) * 1024;
		}
		return (mem);
	}

	@SuppressLint("PrivateApi")
	public static String getBasebandVersion() {
		String Version = "";
		try {
			Class cl = Class.forName("android.os.SystemProperties");
			Object invoker = cl.newInstance();
			// Calls the hidden SystemProperties.get(key, default) by reflection; any failure
			// leaves the empty string.
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
			Version = (String) result;
		} catch (Exception e) {
		}
		return Version;
	}

	public static long getSdcardSize() {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File localFile = Environment.getExternalStorageDirectory();
				StatFs localStatFs = new StatFs(localFile.getPath());
				long blockSize = localStatFs.getBlockSize();
				long blockCount = localStatFs.getBlockCount();
				// Total bytes of the mounted external storage; -1 when it is not mounted or
				// reading fails.
				return blockSize * blockCount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}



	/***
	 * 获取CPU硬件名称
	 */
	public static String getCpuHardware() {
		String cpuAddress = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String text = "";
			while ((text = br.readLine()) != null) {
				if (text.contains("Hardware")) {
					// Keeps everything after the first colon of the first line containing
					// Hardware, leading space included; null when no such line exists.
					cpuAddress = text.split(":")[1];
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cpuAddress;
	}
}
