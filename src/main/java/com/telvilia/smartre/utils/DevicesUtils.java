/*
 * Returns build fields of the running device: brand, model, the Android release string and the
 * build display id.
 */
package com.telvilia.smartre.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DevicesUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getDISPLAY() {
        return Build.DISPLAY;
    }
}
