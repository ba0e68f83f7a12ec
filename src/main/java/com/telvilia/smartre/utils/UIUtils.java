/*
 * Gives static access to the application Context and its resources, and to the screen pixel size
 * of a given Context. It also holds a single progress dialog in a static field, shared by
 * showDialog and dismissDialog.
 */
package com.telvilia.smartre.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.telvilia.smartre.MyApplication;

/**
 * 全局 Context、资源、屏幕尺寸和加载对话框的静态帮助方法。
 */
public class UIUtils {

    /**
     * The only loading dialog reference. showDialog replaces it and dismissDialog clears it, so at
     * most one dialog is held.
     */
    private static ProgressDialog sDialog;

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getPackageName() {
        return AppUtils.getAppPackageName(getContext());
    }

    public static String getAPPVersion() {
        return AppUtils.getVersionName(getContext());
    }

    public static int getScreenWidth(Context context) {
        // Returns raw pixels, not dp, taken from the given context's display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 显示模态加载对话框，同一时间只有一个
     */
    public static void showDialog(Context context, String msg) {
        // Dismissing first stops the previous dialog from staying on screen after its reference is
        // overwritten.
        dismissDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(msg);
        // The back key and outside taps cannot close it; only dismissDialog does.
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Reset whether or not the dialog was showing, so repeated calls are harmless.
        sDialog = null;
    }
}
