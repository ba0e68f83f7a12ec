/*
 * RecyclerView adapter listing replies on the user's goods. Each row shows the reply text,
 * creation time and goods title. Rows store their bound position as an Integer tag on itemView. A
 * click is ignored when the row has no such tag; otherwise the clicked view is passed to the
 * View.OnClickListener set through setOnClickItemListener. refreshData replaces the list, moreData
 * appends to it, and removeByReplayId drops the entry that matches a reply id.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.MyGoodsReplyInfo;
import com.telvilia.smartre.utils.ListUtil;

import java.util.List;

public class MyTradeReplyAdapter extends RecyclerView.Adapter<MyTradeReplyAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MyGoodsReplyInfo> data;
    private View.OnClickListener mOnClickListener;

    public MyTradeReplyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnClickItemListener(View.OnClickListener onClickItemListener) {
        this.mOnClickListener = onClickItemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_mytrade_reply, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickListener != null) {
                    // v is the item view itself, so the receiver can recover the position with
                    // getTagPosition(v).
                    mOnClickListener.onClick(v);
                }
            }
        });
        return holder;
    }

    public int getTagPosition(View view) {
        Object tag = view.getTag();
        return tag instanceof Integer ? (int) tag : -1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag is refreshed on every bind, so it follows the row's current position after
        // notifyDataSetChanged.
        holder.itemView.setTag(position);

        MyGoodsReplyInfo item = getItem(position);

        holder.tv_reply.setText(item.getReplyContent());
        holder.tv_time.setText(item.getCreateTime());
        holder.tv_goods.setText(item.getGoodsTitle());
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 items.
        return (data == null || data.isEmpty()) ? 0 : data.size();
    }

    public MyGoodsReplyInfo getItem(int position) {
        return data.get(position);
    }

    public void refreshData(List<MyGoodsReplyInfo> rows) {
        // The caller's list is kept as is, and later appends and removals change it.
        this.data = rows;
        notifyDataSetChanged();
    }

    public void moreData(List<MyGoodsReplyInfo> rows) {
        // Requires an earlier refreshData with a non-null list; otherwise data is null here and
        // addAll throws NullPointerException.
        data.addAll(rows);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_reply)
        TextView tv_reply;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_goods)
        TextView tv_goods;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void removeByReplayId(long id) {
        if (!ListUtil.isEmpty(data)) {
            // A probe carrying only the reply id. indexOf matches whichever entry
            // MyGoodsReplyInfo.equals treats as equal to it.
            MyGoodsReplyInfo info = new MyGoodsReplyInfo();
            info.setReplayId(id);
            int i = data.indexOf(info);
            if (i != -1) {
                data.remove(i);

                // A full rebind keeps the position tags of the shifted rows correct.
                notifyDataSetChanged();
            }
        }
    }
}
