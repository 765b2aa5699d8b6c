/*
 * Reads whole text files, from the app's assets or from a file path, as UTF-8 into one string.
 * Both go through readStream, which reads line by line and ends every line with "\n". CRLF endings
 * therefore become LF, and a last line without a newline gains one. Any failure is printed and
 * gives null.
 */
package com.ixriza.news.base.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取文本文件
 */
public final class TextFileReader {

    /**
     * 读取assets下的文本文件
     */
    public static String readAssetFile(Context context, String file) {
        String res = null;
        try (InputStream in = context.getAssets().open(file)) {
            // Concatenating with "" turns the StringBuffer into a String. try-with-resources
            // closes the asset stream even when reading fails.
            res = "" + readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 读取指定路径的文件
     */
    public static String readFile(String file) {
        String res = null;
        try {
            File readFile = new File(file);
            InputStream instream = new FileInputStream(readFile);
            res = "" + readStream(instream);// res为读出来的数据
            instream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 读取流
     */
    private static StringBuffer readStream(InputStream in) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line;
        StringBuffer result = new StringBuffer("");
        // readLine strips "\n", "\r" or "\r\n" before the single "\n" is added back. An empty
        // stream yields an empty string.
        while ((line = bufReader.readLine()) != null) {
            result.append(line).append("\n");
        }
        return result;
    }
}
