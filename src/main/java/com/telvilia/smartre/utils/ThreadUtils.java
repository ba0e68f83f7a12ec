/*
 * Runs a Runnable on the application's main-thread Handler after a delay, so the work always lands
 * on the UI thread.
 */
package com.telvilia.smartre.utils;

import com.telvilia.smartre.MyApplication;

public class ThreadUtils {

    /**
     * 延时 ms 毫秒后在主线程执行
     */
    public static void runSleepThread(long ms, Runnable runnable) {
        MyApplication.getContext().getMainThreadHandler().postDelayed(runnable, ms);
    }
}
