/*
 * Shows version entries in a RecyclerView, each row giving the version number prefixed with "V"
 * and its description. The adapter owns the row list: setmDatas replaces it, addmDatas appends a
 * further page, and both redraw every row. getmDatas hands back that live list.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.VersionUpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：每个版本一行，版本号 + 更新说明
 */
public class FindAllRespAdapter extends RecyclerView.Adapter<FindAllRespAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Never null; callers' lists are copied into it rather than kept, so later changes to a
     * caller's list do not show until it is set again.
     */
    private List<VersionUpdateBean.DataBean> mDatas = new ArrayList<>();

    public FindAllRespAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with a copy of datas and redraws all of them.
     */
    public void setmDatas(List<VersionUpdateBean.DataBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, so 10 rows plus a page of 10 gives 20. The whole list is
     * then redrawn rather than only the inserted range.
     */
    public void addmDatas(List<VersionUpdateBean.DataBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it do not show until a notify call.
     */
    public List<VersionUpdateBean.DataBean> getmDatas() {
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_version, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VersionUpdateBean.DataBean version = mDatas.get(position);
        // A version number of 2.1 is shown as "V2.1".
        holder.tv_version_no.setText("V" + version.getVersionNo());
        holder.tv_version_desc.setText(version.getVersionDesc());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_version_no;
        TextView tv_version_desc;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_version_no = (TextView) itemView.findViewById(R.id.tv_version_no);
            tv_version_desc = (TextView) itemView.findViewById(R.id.tv_version_desc);
        }
    }
}
