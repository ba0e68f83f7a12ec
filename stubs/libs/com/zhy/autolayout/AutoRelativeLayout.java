// 替身：AndroidAutoLayout 1.4.x (com.zhy.autolayout) 的 AutoRelativeLayout。本工程的布局按 dp 写，不需按设计稿缩放，
// 所以就是一个普通 RelativeLayout。
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
