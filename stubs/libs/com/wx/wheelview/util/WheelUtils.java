// 替身：venshine WheelView 1.3.x (com.wx.wheelview.util) 的 WheelUtils。
package com.wx.wheelview.util;

import android.content.Context;

import java.util.Collection;

public class WheelUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
