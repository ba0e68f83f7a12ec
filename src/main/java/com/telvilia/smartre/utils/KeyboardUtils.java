/*
 * Hides the soft keyboard for a view by passing its window token to ImeUtil.closeKeyBoard.
 */
package com.telvilia.smartre.utils;

import android.app.Activity;
import android.view.View;

public class KeyboardUtils {

    public static void hideSoftInput(Activity activity, View view) {
        ImeUtil.closeKeyBoard(activity, view.getWindowToken());
    }
}
