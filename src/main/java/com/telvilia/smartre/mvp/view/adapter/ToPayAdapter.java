/*
 * Lists fee bills, paid or owed, showing each row's status, house, item type, late fee and total.
 * refreshData replaces the held PayBean list and redraws. onBindViewHolder tags each row with its
 * position and fills it. The tap listener from onCreateViewHolder reads that tag and passes the
 * position to the OnClickItemListener, if one is set.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.FeeBean;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ToPayAdapter extends RecyclerView.Adapter<ToPayAdapter.FeeViewHolder> {
    private Context mContext;
    /**
     * Created empty in the constructor and only cleared and refilled afterwards, so it is never
     * null.
     */
    private List<PayBean> data;
    private LayoutInflater mInflater;
    private OnClickItemListener mOnClickItemListener;

    public ToPayAdapter(Context activity) {
        super();
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.data = new ArrayList<PayBean>();
    }

    public void setOnClickItemListener(OnClickItemListener clickItemListener) {
        this.mOnClickItemListener = clickItemListener;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same row layout PrePayAdapter inflates, so both holders bind the same six
        // ids.
        final FeeViewHolder holder = new FeeViewHolder(mInflater.inflate(R.layout.item_topay, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row without an Integer tag gives -1, and the tap is ignored.
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(position);
                }
            }
        });
        return holder;
    }

    public void refreshData(List<PayBean> list) {
        // A null list leaves the adapter empty rather than failing.
        this.data.clear();
        if (list != null)
            data.addAll(list);
        notifyDataSetChanged();
    }

    private int getTagPosition(View view) {
        Object o = view.getTag();
        return o instanceof Integer ? (Integer) o : -1;
    }

    @Override
    public void onBindViewHolder(final FeeViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        FeeBean feeBean = getItem(position);
        // getItem returns the PayBean typed as FeeBean. The cast brings back the PayBean getters,
        // and it holds because the list only accepts PayBean.
        PayBean bean = (PayBean) feeBean;
        holder.tv_time.setText(bean.getStartTime() + "-" + bean.getEndTime());
        // Only a status of 1 reads as owed; any other value, for example 0 or 2, reads as paid.
        holder.tv_state.setText((bean.getBillStatus() == 1) ? "欠缴" : "已缴费");
        holder.tv_house.setText("房屋：" + bean.getHouseInfo());
        // Codes 1 to 5 each get a named item; any other code, for example 6, shows as other.
        switch (bean.getItemType()) {
            case 1:
                holder.tv_project.setText("欠缴项目：" + "物业费");
                break;
            case 2:
                holder.tv_project.setText("欠缴项目：" + "公摊水电费");
                break;
            case 3:
                holder.tv_project.setText("欠缴项目：" + "购买停车费");
                break;
            case 4:
                holder.tv_project.setText("欠缴项目：" + "租赁停车费");
                break;
            case 5:
                holder.tv_project.setText("欠缴项目：" + "能耗费");
                break;
            default:
                holder.tv_project.setText("欠缴项目：其他");
                break;
        }

        // Both amounts go through StringUtil.formatPrice before being shown, whereas PrePayAdapter
        // prints its raw text.
        holder.tv_lateFee.setText("滞纳金：" + StringUtil.formatPrice(bean.getOverdueFine()));
        holder.tv_totalFee.setText("应缴纳金额：" + StringUtil.formatPrice(bean.getBillTotelAmount()));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // data is never null, so this is its size, and 0 when it is empty.
        if (data != null && !data.isEmpty()) {
            count = data.size();
        }
        return count;

    }

    /**
     * A position outside 0 to size-1 throws, as List.get does.
     */
    public FeeBean getItem(int position) {
        return data.get(position);
    }

    /**
     * Holds one row's six text fields. The constructor binds them from itemView, so item_topay
     * must contain every id.
     */
    public static class FeeViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_state)
        TextView tv_state;
        @Bind(R.id.tv_house)
        TextView tv_house;
        @Bind(R.id.tv_project)
        TextView tv_project;
        @Bind(R.id.tv_lateFee)
        TextView tv_lateFee;
        @Bind(R.id.tv_totalFee)
        TextView tv_totalFee;


        public FeeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
