// 替身：AndroidAutoLayout 1.4.x (com.zhy.autolayout) 的 AutoLinearLayout。本工程的布局按 dp 写，不需按设计稿缩放，
// 所以就是一个普通 LinearLayout。
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
