/*
 * Supplies notice-board rows to a list widget: getView reuses row views through a ViewHolder kept
 * in the view's tag, fills in title and time, and chooses a pinned or plain icon from the isTop
 * flag. setData replaces the rows and addData appends to them, and both call notifyDataSetChanged
 * so the widget redraws.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AllAnnounceBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeBoardAdapter extends BaseAdapter {
    /**
     * Starts empty and is never reassigned; setData and addData copy the given elements in, so the
     * caller's list object is not kept.
     */
    private List<AllAnnounceBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    private Context mContext;

    public NoticeBoardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot, not the notice, after
        // setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A non-null convertView was inflated by this method before, so its tag already holds the
        // ViewHolder stored by the constructor.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_notice_board, null);
            viewHolder = new ViewHolder(convertView);
            AutoUtils.autoSize(convertView);
        }
        AllAnnounceBean.DataBean.RowsBean rowsBean = mDatas.get(position);
        viewHolder.mTvItemNoticeBoardTitle.setText(rowsBean.getAnnounceTitle());
        viewHolder.mTvItemNoticeBoardTime.setText(rowsBean.getCreateTime());
        // Only the exact string "1" marks a pinned notice; null or any other value gets the plain
        // icon. Both branches set an image so a reused row never keeps the icon it had before.
        if("1".equals(mDatas.get(position).getIsTop())){
            viewHolder.img_top_or_not.setImageResource(R.drawable.icon_top);
        }else {
            viewHolder.img_top_or_not.setImageResource(R.drawable.icon_notice);
        }

        return convertView;
    }

    public void setData(List<AllAnnounceBean.DataBean.RowsBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<AllAnnounceBean.DataBean.RowsBean> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.tv_item_notice_board_title)
        TextView mTvItemNoticeBoardTitle;// 公告标题
        @Bind(R.id.tv_item_notice_board_time)
        TextView mTvItemNoticeBoardTime;// 时间
        @Bind(R.id.img_top_or_not)
        ImageView img_top_or_not;// 是否是置顶的公告

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
