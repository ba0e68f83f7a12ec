/*
 * Shows prepaid fee bills as rows in a RecyclerView and reports taps by position. refreshData
 * replaces the adapter's own list and redraws everything. onBindViewHolder fills one row from the
 * bean at that position and stores the position as the row's tag. The click listener set in
 * onCreateViewHolder reads that tag back before calling the OnClickItemListener.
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
import com.telvilia.smartre.bean.FindAllPrePayBean;
import com.telvilia.smartre.interfaces.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class PrePayAdapter extends RecyclerView.Adapter<PrePayAdapter.FeeViewHolder> {
    private Context mContext;
    /**
     * Created empty in the constructor and never replaced, so it is never null; refreshData only
     * clears and refills it.
     */
    private List<FindAllPrePayBean.DataBean.RowsBean> data;
    private LayoutInflater mInflater;
    private OnClickItemListener mOnClickItemListener;

    public PrePayAdapter(Context activity) {
        super();
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.data = new ArrayList<FindAllPrePayBean.DataBean.RowsBean>();
    }

    public void setOnClickItemListener(OnClickItemListener clickItemListener) {
        this.mOnClickItemListener = clickItemListener;
    }

    /**
     * Hands out the backing list itself, so a caller that changes it must notify the adapter.
     */
    public List getmDatas() {
        return data;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FeeViewHolder holder = new FeeViewHolder(mInflater.inflate(R.layout.item_topay, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is rewritten on every bind, so it holds the position the row last
                // showed. A value of -1 means no tag has been set yet, or no listener is set, and
                // in either case the tap is dropped.
                int position = getTagPosition(holder.itemView);
                if (position != -1 && mOnClickItemListener != null) {
                    mOnClickItemListener.clickItem(position);
                }
            }
        });
        return holder;
    }

    public void refreshData(List<FindAllPrePayBean.DataBean.RowsBean> list) {
        // Clearing first makes this a full replacement, so refreshData(null) leaves getItemCount
        // at 0.
        this.data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int getTagPosition(View view) {
        Object o = view.getTag();
        return o instanceof Integer ? (Integer) o : -1;
    }

    @Override
    public void onBindViewHolder(final FeeViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        FindAllPrePayBean.DataBean.RowsBean feeBean = data.get(position);
        holder.tv_time.setText(feeBean.getBillingStartTime() + "-" + feeBean.getBillingEndTime());
        //预缴 设置状态不显示
        holder.tv_state.setVisibility(View.GONE);
        holder.tv_house.setText("房屋：" + feeBean.getHouseInfo());
        //业务类型： 1：物业费 2：公摊水电费 3：购买停车费 4：租赁停车费 5：能耗费
        if ("1".equals(feeBean.getItemType())) {   //物业费
            holder.tv_project.setText("欠缴项目：" + "物业费");
        } else if ("3".equals(feeBean.getItemType())) {   //购买停车费
            holder.tv_project.setText("欠缴项目：" + "购买停车费");
        } else if ("4".equals(feeBean.getItemType())) {   //租赁停车费
            holder.tv_project.setText("欠缴项目：" + "租赁停车费");
        } else {
            holder.tv_project.setText("欠缴项目" + feeBean.getItemType());
        }

        //滞纳金
        if (feeBean.getOverduefinePrice() != null && !"".equals(feeBean.getOverduefinePrice())) {
            holder.tv_lateFee.setText("滞纳金：" + feeBean.getOverduefinePrice());
        } else {
            holder.tv_lateFee.setText("滞纳金：0.00");
        }
        //总价
        holder.tv_totalFee.setText("应缴纳金额：" + feeBean.getBillAmount());

    }

    @Override
    public int getItemCount() {
        int count = 0;
        // data is never null here, so this is simply its size, and 0 when it is empty.
        if (data != null && !data.isEmpty()) {
            count = data.size();
        }
        return count;

    }


    public FindAllPrePayBean.DataBean.RowsBean getItem(int position) {
        return data.get(position);
    }

    /**
     * Holds the six text fields of one row. The constructor fills them from itemView, so the
     * inflated layout must contain every bound id.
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
