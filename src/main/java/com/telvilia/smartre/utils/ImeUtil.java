/*
 * Hides the soft keyboard from the window that owns the given token, using the system input method
 * service.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class ImeUtil {
    public static void closeKeyBoard(Context context, IBinder token) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
