// 替身：XTabLayout 1.1.5 (com.androidkun.xtablayout)。本工程只调 setupWithViewPager，
// 交给 design 库的 TabLayout 完成（按 ViewPager 适配器的页标题建标签并与翻页同步）。
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
