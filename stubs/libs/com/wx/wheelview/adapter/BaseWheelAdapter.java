// 替身：venshine WheelView 1.3.x (com.wx.wheelview.adapter) 的 BaseWheelAdapter：数据放在 mList，行视图由子类 bindView 给出。
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    protected List<T> mList = null;

    /** WheelView 设置数据时调用 */
    public final void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public final T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This stub has no loop mode, so the position goes to bindView unchanged.
        return bindView(position, convertView, parent);
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
