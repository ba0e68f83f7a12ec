/*
 * Asks FileUtils.isSDCardAvailable whether external storage can be used.
 */
package com.telvilia.smartre.utils;

public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return FileUtils.isSDCardAvailable();
    }
}
