/*
 * Converts dp to pixels by delegating to the refresh-layout library's DensityUtil.
 */
package com.telvilia.smartre.utils;

import android.content.Context;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class ConvertUtils {

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dp2px(context, dpValue);
    }
}
