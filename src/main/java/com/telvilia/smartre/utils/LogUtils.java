/*
 * Writes error-level logs to Logcat, either under a given tag or the shared "smartre" tag; the
 * Throwable form uses the exception's text as the message and attaches its stack trace.
 */
package com.telvilia.smartre.utils;

import android.util.Log;

/**
 * 日志帮助方法；s() 直接打印到标准输出。
 */
public class LogUtils {

    private static final String TAG = "smartre";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void s(String msg) {
        System.out.println(msg);
    }
}
