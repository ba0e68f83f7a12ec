/*
 * Parses a date string into epoch milliseconds, using a caller-supplied pattern and the default
 * locale.
 */
package com.telvilia.smartre.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * 按 pattern 解析时间，失败返回 -1
     */
    public static long string2Millis(String time, String pattern) {
        try {
            // A fresh SimpleDateFormat per call means no formatter instance is shared between
            // threads. Only ParseException is caught, so an invalid pattern still throws
            // IllegalArgumentException.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
