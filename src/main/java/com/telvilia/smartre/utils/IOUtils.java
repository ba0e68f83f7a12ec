/*
 * Closes one Closeable through CloseUtils, so null is skipped and an IOException is printed, not
 * thrown.
 */
package com.telvilia.smartre.utils;

import java.io.Closeable;

public class IOUtils {

    public static void close(Closeable closeable) {
        CloseUtils.closeIO(closeable);
    }
}
