// 替身：TwinklingRefreshLayout 1.0.x 的 footer.LoadingView，加载更多时显示在底部的图标。
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingView extends ImageView implements IBottomView {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        // A static system icon, while the library's footer animates while loading more.
        setImageResource(android.R.drawable.ic_popup_sync);
    }

    @Override
    public View getView() {
        return this;
    }
}
