// 替身：TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout) 的底部视图接口，只含本工程用到的成员。
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    /** 加载更多时显示在底部的视图 */
    View getView();
}
