/*
 * Lists hotlines in a RecyclerView, each row showing a name and a number, and reports row taps to
 * an OnClickItemListener by position. Each bound row stores its adapter position as the row view's
 * tag. The one click handler attached when the row is created reads that tag back, so a recycled
 * row reports the position it was last bound to. setData replaces the rows and refreshes, and
 * getItem lets the listener turn a position back into a Hotline.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.Hotline;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码通列表：名称 + 号码，点击条目由监听去拨号
 */
public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Hotline> mDatas = new ArrayList<>();
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnClickItemListener mOnClickItemListener;

    public PhoneAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_notice_phone_nums,
                parent, false));
        // Attached once per holder rather than on each bind; the position comes from the tag set
        // in onBindViewHolder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getTagPosition(holder.itemView);
                // A value of -1 means the row has not been bound yet, so no click is reported.
                if (pos != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(pos);
                }
            }
        });
        return holder;
    }

    private int getTagPosition(View view) {
        Object tag = view.getTag();
        // A missing or non-Integer tag maps to -1.
        return (tag != null && tag instanceof Integer) ? (Integer) tag : -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must run on every bind, since the same view is reused for other positions.
        holder.itemView.setTag(position);
        Hotline hotline = mDatas.get(position);
        holder.tv_name.setText(hotline.getHotlineName());
        holder.tv_phone.setText(hotline.getHotline());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public Hotline getItem(int pos) {
        // Out-of-range positions, including -1, return null instead of throwing, so the listener
        // should check the result.
        return (pos >= 0 && pos < getItemCount()) ? mDatas.get(pos) : null;
    }

    /**
     * 调用方设置数据后不再刷新，所以这里刷新
     */
    public void setData(List<Hotline> data) {
        mDatas.clear();
        // A null list leaves the adapter empty rather than failing.
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_phone;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_property_phone);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_property_num);
        }
    }
}
