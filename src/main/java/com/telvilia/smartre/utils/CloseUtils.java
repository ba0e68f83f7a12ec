/*
 * Closes any number of Closeables in order, skipping nulls and printing any IOException instead of
 * throwing it, so one failure does not stop the rest.
 */
package com.telvilia.smartre.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * 关闭 IO，忽略 null 和关闭异常
     */
    public static void closeIO(Closeable... closeables) {
        // Only IOException is caught; any other exception from close propagates and stops the
        // loop.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
