// 替身：Android-SpinKit (com.github.ybq.android.spinkit) 的 SpinKitView：一个普通的转圈 ProgressBar。
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    /**
     * Ignores SpinKit style attributes and shows the platform spinner, unlike the library.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
