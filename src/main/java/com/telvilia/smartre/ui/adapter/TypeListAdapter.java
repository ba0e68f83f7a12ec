/*
 * Shows OrderType names as a single-choice list, with the checked entry drawn in a different
 * colour. A tap reports the row's position to the OnClickItemListener, and checkPosition marks
 * exactly that entry checked and redraws the list. setData replaces the contents but does not
 * refresh, so a later notify or checkPosition is needed before the change appears.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.OrderType;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Never null; setData clears it and copies the new elements in, so getItemCount's null branch
     * is never taken here.
     */
    private List<OrderType> mDatas = new ArrayList<>();
    private OnClickItemListener mOnClickItemListener;

    public TypeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_type_choose,
                parent, false));
        // One listener per holder. It reads the position from the tag that onBindViewHolder sets,
        // so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = getTagPosition(holder.itemView);
                if (pos != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(pos);
                }
            }
        });
        return holder;
    }

    private int getTagPosition(View view) {
        Object tag = view.getTag();
        // Returns -1 when the holder has not been bound yet, and the click is then ignored.
        return (tag != null && tag instanceof Integer) ? (Integer) tag : -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        OrderType orderType = mDatas.get(position);
        holder.tv_type.setText(orderType.getTypeName());
        // Checked entries use #d8b277 and all others #2a2a2a.
        holder.tv_type.setTextColor(Color.parseColor(orderType.isCheck() ? "#d8b277" : "#2a2a2a"));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Sets check to true only at pos and false everywhere else, so an out-of-range pos, such as
     * -1, clears every entry. It redraws only when the list is non-empty.
     */
    public void checkPosition(int pos) {
        int count = getItemCount();
        if (count > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                getItem(i).setCheck(i == pos);
            }
            notifyDataSetChanged();
        }
    }

    public OrderType getItem(int pos) {
        // Returns null for an index outside 0 to size-1 instead of throwing.
        return (pos >= 0 && pos < getItemCount()) ? mDatas.get(pos) : null;
    }

    /**
     * Does not notify the adapter; passing null just empties the list.
     */
    public void setData(List<OrderType> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

}
