/*
 * Writes, reads and deletes small files in the app's private internal files directory by bare file
 * name. Text is converted with the platform default charset in both directions, so readFile gives
 * back what writeFile stored. Failures are printed and end up as a null read, a dropped write or a
 * false delete.
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存文件
 *
 */
public final class FileStorage {

    /**
     * MODE_PRIVATE replaces any existing content of the file rather than appending to it.
     */
    public static void writeFile(Context context, String fileName, String content) {
        byte[] bytes = content.getBytes();
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String readFile(Context context, String fileName) {
        byte[] bytes = readFileBytes(context, fileName);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * Sizes the buffer from the file length and fills it with a single read call. Returns null for
     * an empty name, a missing file or an IO error. For an empty file, len is 0 and read returns
     * 0, so the result is an empty array, not null.
     */
    private static byte[] readFileBytes(Context context, String fileName) {
        byte[] bytes = null;
        FileInputStream fis;
        BufferedInputStream bis;
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // The path is built under getFilesDir, the same directory openFileInput uses, so
                // the existence check refers to the file that is then opened.
                File file = new File(context.getFilesDir() + File.separator + fileName);
                if (!file.exists()) {
                    return null;
                }
                int len = (int) file.length();
                fis = context.openFileInput(fileName);
                byte[] buffer = new byte[len];
                bis = new BufferedInputStream(fis);
                int readlen = bis.read(buffer, 0, len);
                bis.close();
                if (readlen >= 0) {
                    bytes = buffer;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns false both when the file did not exist and when deletion fails.
     */
    public static boolean deleteFile(Context context, String fileName) {
        File file = new File(context.getFilesDir() + File.separator + fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

}
