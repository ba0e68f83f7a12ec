/*
 * Shows a list of house entries in a RecyclerView, one row per HouseAuthBean.DataBean showing its
 * house name, and reports row clicks by position. Each bind stores the row's position as the item
 * view's tag. The click listener, created together with the holder, reads that tag back and
 * forwards it to the OnClickItemListener. setData replaces the list contents but does not notify
 * the RecyclerView, so the caller has to trigger a refresh afterwards.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder> {

    /**
     * Created once in the constructor and afterwards only cleared or refilled, so it is never null
     * even though getItemCount checks for it.
     */
    private List<HouseAuthBean.DataBean> mDatas;
    private OnClickItemListener mOnClickItemListener;//条目点击事件接口对象
    private LayoutInflater mInflater;

    public HouseListAdapter(Context context) {
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_house_choose, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击出发事件，回调onClickListener接口的条目被点击事件，传递出去。
                int adapterPosition = getTagPosition(holder.itemView);
                // -1 means the row has not been bound yet, since the tag is only set in
                // onBindViewHolder. Such clicks are dropped, and so are clicks when no listener is
                // set.
                if (adapterPosition != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(adapterPosition);
                }
            }
        });

        return holder;
    }

    /**
     * 获取tag标识的position
     */
    private int getTagPosition(View convertView) {
        Object tag = convertView.getTag();
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag holds the position at bind time and is rewritten on every rebind, which is how
        // the click handler finds the row.
        holder.itemView.setTag(position);
        HouseAuthBean.DataBean dataBean = mDatas.get(position);
        holder.tv_house.setText(dataBean.getHouseName());
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public HouseAuthBean.DataBean getItem(int position) {
        // Returns null instead of throwing for positions outside 0..size-1, for example -1 or
        // size.
        return position >= 0 && position < getItemCount() ? mDatas.get(position) : null;
    }


    /**
     * Copies the given entries into the existing list; null just empties it.
     */
    public void setData(List<HouseAuthBean.DataBean> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_house;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_house = (TextView) itemView.findViewById(R.id.tv_house);
        }

    }


}
