/*
 * Reads the MIUI UI version by running the getprop shell command for ro.miui.ui.version.name and
 * turning a two-character name into its number. getMiuiVersion calls readMiuiVersionName and
 * returns 0 whenever the property is missing, unreadable or not in that form.
 */
package com.ixriza.app.framework.permission;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class MiuiUtils {

    public static int getMiuiVersion() {
        int ver = 0;
        String versionName = readMiuiVersionName();
        // Only names of exactly two characters starting with V or v are parsed, so "V9" gives 9,
        // while a three-character name such as "V12" gives 0.
        if (!TextUtils.isEmpty(versionName) && !versionName.equals("UNKNOWN") && versionName.length() == 2 && versionName.toUpperCase().startsWith("V")) {
            try {
                ver = Integer.valueOf(versionName.substring(1));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ver = 0;
            }
        }
        return ver;
    }

    private static String readMiuiVersionName() {
        // The value starts as "UNKNOWN" so that a failed exec keeps a value that getMiuiVersion
        // rejects; readLine returns null on an empty output, which isEmpty also rejects.
        String line = "UNKNOWN";
        Process process = null;
        BufferedReader bufferedReader = null;

        try {
            process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The child process is destroyed once its first output line has been read.
            if (process != null) {
                process.destroy();
            }
        }

        return line;
    }

}
