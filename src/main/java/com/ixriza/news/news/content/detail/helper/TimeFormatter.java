package com.ixriza.news.news.content.detail.helper;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {

    private static long ONE_DAY_MILLIS = (long) 86400000;

    public static String format2(long millis) {
        String pattern = "yyyy/MM/dd HH:mm";
        // A whole multiple of 86,400,000 ms (a UTC midnight) is shown without the time. For
        // example, 172800000 uses "yyyy/MM/dd".
        if (millis%ONE_DAY_MILLIS == 0L){
            pattern = "yyyy/MM/dd";
        }
        Locale locale = NewsUtils.getArabicLocale();
        Date date = new Date(millis);
        if (StringUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
