/*
 * Text helpers used across the app. They cover a relative-time formatter that turns a timestamp
 * into a Chinese "time ago" label, two-decimal price formatting, a null-aware string comparison
 * and a suffix trimmer. The last is a rewriter that enlarges CSS font-size values inside a markup
 * string. All methods are static and stateless, and replaceStr relies on indexOfNotDouble to split
 * a number from its unit.
 */
package com.telvilia.smartre.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    public static String getFriendlyTime(String dateString) {
        // Parsing uses the default time zone. Any parse failure is caught and the original string
        // is returned unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateString = getFriendlyTime(formatter.parse(dateString), dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /*
    * 根据时间计算时间距现在的时间差
    * */
    public static String getFriendlyTime(Date date, String dateString) {
        Date nowTime = new Date();
        // Whole seconds elapsed, positive for past times. Times more than 20 seconds ahead keep
        // the caller's string, while anything from -20 to 59 seconds becomes 刚刚 because each
        // division truncates to 0.
        long between = (nowTime.getTime() - date.getTime()) / 1000;
        Log.d("ttttttttttt", "delta:" + between);
        //如果服务器比手机慢20秒
        if (between < -20) {
        } else {
            // Tests run from the largest unit to the smallest, with a month as 30 days and a year
            // as 365. For example, 90000 seconds fails the year, month and week tests, and
            // 90000/86400 = 1 gives 1天前.
            if (between / 31536000 > 0) {     //一年前
                dateString = between / 31536000 + "年前";
            } else if (between / 2592000 > 0) {       //一个月前
                dateString = between / 2592000 + "个月前";
            } else if (between / 604800 > 0) {      //一周前
                dateString = between / 604800 + "周前";
            } else if (between / 86400 > 0) {        //一天前
                dateString = between / 86400 + "天前";
            } else if (between / 3600 > 0) {    //一个小时前
                dateString = between / 3600 + "小时前";
            } else if (between / 60 > 0) {       //一分钟前
                dateString = between / 60 + "分钟前";
            } else {
                dateString = "刚刚";
            }
        }
        return dateString;
    }

    public static String formatPriceCny(double price) {
        return "¥" + formatPrice(price);
    }

    public static String formatPriceCny2(double price) {
        return formatPrice(price) + "¥";
    }

    public static String formatPrice(double price) {
        // Formatter rounds half-up to two places, so 3.456 gives 3.46, and the default locale
        // decides the decimal separator.
        return String.format(Locale.getDefault(), "%.2f", price);
    }


    public static boolean isEqual(String s1, String s2) {

        if (s1 == null) {
            // Both null gives true; null against a non-null string gives false.
            return s1 == s2;
        }

        return s1.equals(s2);
    }

    public static String formatTime(String timeNumber) {

        // Drops the last three characters. A string of exactly three gives an empty result, and a
        // shorter one throws.
        return timeNumber.substring(0, (timeNumber.length() - 3));
    }


    private static final String FONT_SIZE = "font-size:";
    private static final String PX = "px";

    /**
     * Splits on font-size: and keeps the leading text. It then puts the prefix back before each
     * later part and rewrites the number up to that part's first semicolon.
     */
    public static String replaceStr(String s) {
        StringBuilder sb = new StringBuilder();
        String[] strs = s.split(FONT_SIZE);
        int splitCount = strs.length;
        sb.append(strs[0]);
        for (int i = 1; i < splitCount; i++) {
            sb.append(FONT_SIZE);
            String str = strs[i];
            int semicolon = str.indexOf(";");
            // Without a semicolon the value can't be bounded, so the part is copied as is.
            if (semicolon == -1) {
                sb.append(str);
            } else {
                try {
                    String value = str.substring(0, semicolon).trim();
                    String left = str.substring(semicolon);
                    int index = indexOfNotDouble(value);
                    double valueFloat;
                    String p;
                    // A bare number such as 14 is treated as px.
                    if (index == -1) {
                        valueFloat = Double.parseDouble(value);
                        p = PX;
                    } else {
                        valueFloat = Double.parseDouble(value.substring(0, index));
                        p = value.substring(index);
                    }
                    int newValue;
                    // The cast binds before the multiply. A px value gets 8 added, is truncated,
                    // then doubled, so 12px becomes 40px. Other units only get 8 added and
                    // truncated, so 1.5em becomes 9em. The unit keeps its original case.
                    if (TextUtils.equals(p.toLowerCase(), PX)) {
                        newValue = (int) (valueFloat + 8) * 2;
                    } else {
                        newValue = (int) (valueFloat + 8);
                    }
                    sb.append(newValue).append(p).append(left);
                } catch (Exception e) {
                    // An empty or unparsable value, as in font-size:;, makes parseDouble throw,
                    // and the part is copied back unchanged.
                    e.printStackTrace();
                    sb.append(str);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first index that is neither a digit nor a dot, where the unit starts, or -1 for
     * an empty or all-numeric value.
     */
    private static int indexOfNotDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (!Character.isDigit(c) && c != '.') {
                return i;
            }
        }
        return -1;
    }
}
