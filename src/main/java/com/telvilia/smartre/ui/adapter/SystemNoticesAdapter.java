/*
 * Shows system notices in a RecyclerView with a title, the first line of the content and the
 * creation date, greyed once read. setDatas replaces mDatas and addDatas appends to it. Tapping a
 * row opens SystemNoticeDetailActivity with the notice id, position and title.
 * notifyItemDataChanged sets one notice to the read status and rebinds only that row.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.SystemNoticesBean;
import com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity;
import com.telvilia.smartre.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticesAdapter extends RecyclerView.Adapter<SystemNoticesAdapter.ViewHolder> {

    /**
     * Notice status values: 1 draws the title and content dark, 2 draws them grey.
     */
    private static final int STATE_NO_READ = 1;
    private static final int STATE_READED = 2;
    /**
     * Starts empty; setDatas stores the caller's list itself, which must be non-null for
     * getItemCount to work.
     */
    private List<SystemNoticesBean.DataBean.RowsBean> mDatas = new ArrayList<>();

    @Override
    public SystemNoticesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_system_notices, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SystemNoticesAdapter.ViewHolder holder, final int position) {
        SystemNoticesBean.DataBean.RowsBean data = mDatas.get(position);
        String time = data.getCreateDate();
        String noticeContent = data.getNoticeContent();
        int noticeStatus = data.getNoticeStatus();
        final Long noticeId = data.getNoticeId();
        final String noticeTitle = data.getNoticeTitle();
        // Statuses other than 1 and 2 set no colour, so a recycled holder keeps whatever colours
        // it showed last.
        switch (noticeStatus) {
            case STATE_NO_READ:
                holder.mTvItemSystemNoticesType.setTextColor(0xff2A2A2A);
                holder.mTvItemSystemNoticesContent.setTextColor(0xff2A2A2A);
                break;
            case STATE_READED:
                holder.mTvItemSystemNoticesType.setTextColor(0xff999999);
                holder.mTvItemSystemNoticesContent.setTextColor(0xff999999);
                break;
        }
        holder.mTvItemSystemNoticesType.setText(noticeTitle);
        // Only the first line is shown in the list. An empty string still yields one element, and
        // a null content is shown as empty.
        String content = noticeContent == null ? "" : noticeContent.split("\n")[0];
        holder.mTvItemSystemNoticesContent.setText(content);
        holder.mTvItemSystemNoticesTime.setText(time);

        // The extras carry the notice id, the position captured at bind time and the title; the
        // flag is needed because the start goes through UIUtils.getContext() instead of an
        // Activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UIUtils.getContext(), SystemNoticeDetailActivity.class);
                intent.putExtra("noticeId", noticeId);
                intent.putExtra("position", position);
                intent.putExtra("title", noticeTitle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setDatas(List<SystemNoticesBean.DataBean.RowsBean> rowsBeanList) {
        mDatas = rowsBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list setDatas last stored, then refreshes every row.
     */
    public void addDatas(List<SystemNoticesBean.DataBean.RowsBean> rowsBeanList) {
        mDatas.addAll(rowsBeanList);
        notifyDataSetChanged();
    }

    public void notifyItemDataChanged(int position) {
        // Writes 2, equal to STATE_READED, so rebinding just this row turns it grey; position must
        // lie inside mDatas.
        mDatas.get(position).setNoticeStatus(2);
        notifyItemChanged(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_system_notices_type)
        TextView mTvItemSystemNoticesType;
        @Bind(R.id.tv_item_system_notices_time)
        TextView mTvItemSystemNoticesTime;
        @Bind(R.id.tv_item_system_notices_content)
        TextView mTvItemSystemNoticesContent;
        @Bind(R.id.ll_item_system_notices)
        LinearLayout mLlItemSystemNotices;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
