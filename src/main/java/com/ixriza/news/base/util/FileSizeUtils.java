/*
 * Sums the byte size of a directory tree and formats a byte count as readable text in 1024-based
 * units. Numbers use up to two decimals and an English-locale format.
 */
package com.ixriza.news.base.util;

import com.ixriza.news.NewsUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 转换文件大小显示
 *
 */
public final class FileSizeUtils {

    /**
     * Recurses into subdirectories and adds up file lengths. A null or missing file gives 0. If
     * the argument is a plain file, listFiles returns null, and the exception that follows is
     * caught, so the result is also 0.
     */
    public static long getDirectorySize(File file) {
        long size = 0;

        if (file != null && file.exists()) {
            try {
                File[] files = file.listFiles();
                for (File f : files) {
                    if (f.isDirectory()) {
                        size += getDirectorySize(f);
                    } else {
                        size += f.length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    public static String getZeroSizeText() {
        return NewsUtils.formatCount(0) + " B";
    }

    public static String formatSize(final long size) {
        // Zero and negative sizes both show as the zero text.
        if (size <= 0) {
            return getZeroSizeText();
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, truncated to 1, so 1536/1024 = 1.5
        // is shown as "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(NewsUtils.getEnglishLocale());
        format.applyPattern("0.##");
        double divisor = Math.pow(1024, digitGroups);
        return format.format(size / divisor) + " " + units[digitGroups];
    }

}
