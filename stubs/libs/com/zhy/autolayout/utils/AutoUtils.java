// 替身：AndroidAutoLayout 1.4.x (com.zhy.autolayout.utils) 的 AutoUtils。真库按 manifest 里的设计稿宽高缩放 px 尺寸；
// 本工程没有设计稿尺寸，布局按 dp 写，所以尺寸保持原样。
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
        // 布局已按 dp 适配屏幕，不再缩放
    }
}
