// 替身：hongyang FlowLayout 1.1.x (com.zhy.view.flowlayout) 的 TagAdapter：给 TagFlowLayout 提供标签视图。
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> mTagDatas;

    /**
     * This stub has no notifyDataChanged, so new data needs another setAdapter call.
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 标签被选中时调用，默认什么都不做 */
    public void onSelected(int position, View view) {
    }

    /** 标签取消选中时调用，默认什么都不做 */
    public void unSelected(int position, View view) {
    }
}
