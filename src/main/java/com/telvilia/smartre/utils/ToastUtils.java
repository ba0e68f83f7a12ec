/*
 * Shows toasts through the global Context. Every overload ends in showToast, and resource ids are
 * resolved through UIUtils.getContext().getString. The Safe variants post to MyApplication's
 * main-thread Handler when the caller is on another thread.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.telvilia.smartre.MyApplication;

/**
 * Toast 帮助方法；不带 Context 的用全局 Context，Safe 版本可在子线程调用。
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShortToast(String msg) {
        showShortToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is passed through unchanged, so LENGTH_LONG also works here despite the method
     * name.
     */
    public static void showShortToast(String msg, int duration) {
        showToast(UIUtils.getContext(), msg, duration);
    }

    public static void showShortToast(int resId) {
        showShortToast(UIUtils.getContext().getString(resId));
    }

    public static void showLongToast(String msg) {
        showToast(UIUtils.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showLongToast(UIUtils.getContext().getString(resId));
    }

    public static void showShortToastSafe(final String msg) {
        // Comparing loopers tells whether the caller is already on the UI thread. If so, the toast
        // shows at once; otherwise it is posted, so the Toast is created on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShortToast(msg);
        } else {
            MyApplication.getContext().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    showShortToast(msg);
                }
            });
        }
    }

    public static void showShortToastSafe(int resId) {
        // The string is resolved on the calling thread, before any hop to the main thread.
        showShortToastSafe(UIUtils.getContext().getString(resId));
    }
}
