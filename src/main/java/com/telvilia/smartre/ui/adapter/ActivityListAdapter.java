/*
 * Builds one RecyclerView list from two sources: pinned activities first, then a 5dp spacer row,
 * then regular activities. getItemCount and getItemViewType share the same position layout, and
 * onBindViewHolder subtracts the pinned rows and the spacer to find the index in the regular list.
 * The spacer appears only when both lists are non-empty. Regular rows show a picture, the title
 * with the search key highlighted, times, head count, author and a status label. Tapping any row
 * opens the detail page for a result, and setDatas swaps both lists and the key, then redraws
 * everything.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.findCommonActivityBean;
import com.telvilia.smartre.bean.findTopActivityBean;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.utils.ConvertUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 活动列表（TransactionListAdapter 的活动版）：置顶活动每行一个，然后一行间隔，然后普通活动每行一个。
 * 普通活动与“我参与的活动”同结构，用同一个条目布局（不能侧滑）。
 */
public class ActivityListAdapter extends RecyclerView.Adapter {
    /**
     * The three view-type values only need to differ from one another.
     */
    private final int COMMON = 1;
    private final int SPAN = 22;
    private final int TOP = 99;
    /**
     * Starts empty, so nothing is highlighted until setDatas supplies a key.
     */
    private String key = "";
    private Activity mContext;
    private List<findTopActivityBean.DataBean> mTops;
    private List<findCommonActivityBean.DataBean.RowsBean> mCommons;

    public ActivityListAdapter(Activity context, List<findTopActivityBean.DataBean> tops, List<findCommonActivityBean.DataBean.RowsBean> commons) {
        mContext = context;
        // The lists are stored by reference. Either may be null, and a null list counts as empty.
        mTops = tops;
        mCommons = commons;
    }

    public void setDatas(List<findTopActivityBean.DataBean> tops, List<findCommonActivityBean.DataBean.RowsBean> commons, String key) {
        mTops = tops;
        mCommons = commons;
        this.key = key;
        notifyDataSetChanged();
    }

    private int getTopCount() {
        return mTops == null ? 0 : mTops.size();
    }

    private int getCommonCount() {
        return mCommons == null ? 0 : mCommons.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getTopCount()) {
            return TOP;
        } else if (getTopCount() != 0 && position == getTopCount()) {
            return SPAN;
        }
        return COMMON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == SPAN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            // Replaces the inflated layout parameters with a fixed height of 5dp converted to
            // pixels.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(mContext, 5)));
            holder = new EmptyViewHolder(view);
        } else if (viewType == TOP) {
            holder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_sticks, parent, false));
        } else {
            holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_event, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TOP) {
            // TOP positions are all below getTopCount, so the position indexes mTops directly.
            final findTopActivityBean.DataBean top = mTops.get(position);
            ((TopViewHolder) holder).mTvTitleStick.setText(top.getActivityTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetail(top.getActivityId());
                }
            });
        } else if (itemViewType == COMMON) {
            // The offset is the pinned count plus one for the spacer, so with 2 pinned items
            // position 3 maps to regular index 0. With no pinned items the offset is 0.
            setCommon((ViewHolder) holder, mCommons.get(position - (getTopCount() == 0 ? 0 : getTopCount() + 1)));
        }
    }

    private void setCommon(ViewHolder holder, final findCommonActivityBean.DataBean.RowsBean row) {
        PicLoadUtils.loadActivityPic(mContext, row.getActivityPicUrl(), holder.mEventImage);
        highlightKeyword(holder.mEventTitle, row.getActivityTitle());
        holder.mEventStartTime.setText("开始时间：" + StringUtil.formatTime(row.getStartTime()));
        holder.mEventCount.setText("活动人数：" + row.getJoinNum() + "/" + row.getMaxNumber() + "人");
        holder.mEventEndTime.setText("报名截止：" + StringUtil.formatTime(row.getJoinDeadline()));
        PicLoadUtils.loadHeadPic(mContext, row.getUserHead(), holder.mRivHeaderImage);
        holder.mTvUserName.setText(row.getUserName());
        // Sets the status text and colour from the type codes "1" to "5".
        switch (row.getActivityType()) {
            case "1":
                holder.mEventStatus.setText("报名中");
                holder.mEventStatus.setTextColor(Color.parseColor("#1DC567"));
                break;
            case "2":
                holder.mEventStatus.setText("人数已满");
                holder.mEventStatus.setTextColor(Color.parseColor("#FF3252"));
                break;
            case "3":
                holder.mEventStatus.setText("报名截止");
                holder.mEventStatus.setTextColor(Color.parseColor("#999999"));
                break;
            case "4":
                holder.mEventStatus.setText("已结束");
                holder.mEventStatus.setTextColor(Color.parseColor("#999999"));
                break;
            case "5":
                holder.mEventStatus.setText("已取消");
                holder.mEventStatus.setTextColor(Color.parseColor("#999999"));
                break;
        }
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long.parseLong throws NumberFormatException if the id string is not a plain
                // integer.
                startDetail(Long.parseLong(row.getActivityId()));
            }
        });
    }

    private void startDetail(long activityId) {
        Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
        intent.putExtra("activityid", activityId);
        // Started for a result with request code 666, which is delivered to the hosting activity's
        // onActivityResult.
        mContext.startActivityForResult(intent, 666);
    }

    /**
     * 标题中的搜索关键字标红
     */
    private void highlightKeyword(TextView textView, String text) {
        SpannableString ss = new SpannableString(text);
        if (key != null && key.length() != 0) {
            // Pattern.quote makes the key match literally, so characters such as "." or "(" are
            // not treated as regex syntax. Matching is case-sensitive and every occurrence is
            // coloured; for example, key "run" colours both words in "run and run".
            Matcher m = Pattern.compile(Pattern.quote(key)).matcher(text);
            while (m.find()) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ss);
    }

    @Override
    public int getItemCount() {
        // With no pinned rows there is no spacer. With pinned rows but no regular ones, the spacer
        // is also left out, so 2 pinned and 0 regular give a count of 2.
        if (getTopCount() == 0) {
            return getCommonCount();
        }
        // 置顶 + 间隔 + 普通
        return getTopCount() + (getCommonCount() == 0 ? 0 : 1 + getCommonCount());
    }

    /**
     * Holds the spacer row, which binds no data.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitleStick;

        TopViewHolder(View view) {
            super(view);
            mTvTitleStick = (TextView) view.findViewById(R.id.tv_title_stick);
        }
    }

    /**
     * Uses the same layout as the joined-activities list; its swipe menu is switched off in the
     * constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mEventImage;
        TextView mEventStatus;
        TextView mEventTitle;
        TextView mEventStartTime;
        TextView mEventCount;
        TextView mEventEndTime;
        View mContentView;
        ImageView mRivHeaderImage;
        TextView mTvUserName;

        ViewHolder(View itemView) {
            super(itemView);
            mEventImage = (ImageView) itemView.findViewById(R.id.event_join_image);
            mEventStatus = (TextView) itemView.findViewById(R.id.event_join_status);
            mEventTitle = (TextView) itemView.findViewById(R.id.event_join_title);
            mEventStartTime = (TextView) itemView.findViewById(R.id.event_join_start_time);
            mEventCount = (TextView) itemView.findViewById(R.id.event_join_count);
            mEventEndTime = (TextView) itemView.findViewById(R.id.event_join_end_time);
            mContentView = itemView.findViewById(R.id.ll_join_content_view);
            mRivHeaderImage = (ImageView) itemView.findViewById(R.id.event_join_user_header);
            mTvUserName = (TextView) itemView.findViewById(R.id.event_join_user_name);
            //活动列表不能侧滑退出
            ((SwipeMenuLayout) itemView.findViewById(R.id.event_join_item)).setSwipeEnable(false);
        }
    }
}
