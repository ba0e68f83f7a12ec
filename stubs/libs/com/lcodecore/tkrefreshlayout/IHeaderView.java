// 替身：TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout) 的头部视图接口，只含本工程用到的成员。
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    /** 刷新时显示在顶部的视图 */
    View getView();
}
