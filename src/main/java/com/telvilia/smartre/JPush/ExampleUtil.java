/*
 * Wraps TextUtils.isEmpty, which treats null and a zero-length string alike as empty.
 */
package com.telvilia.smartre.JPush;

import android.text.TextUtils;

public final class ExampleUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
