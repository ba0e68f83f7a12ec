/*
 * Lists events the user has joined, with one swipeable row per RowsBean kept in a list the adapter
 * owns. Each bind fills in the event picture, title, times, head count and publisher. It also maps
 * the numeric activity type to a coloured status label and enables swiping except for types 4 and
 * 5. The swipe menu's quit button asks the hosting MyJoinEventFragment to abandon the event, and
 * tapping the content opens its details for a result. setJoinData replaces the rows and
 * addJoinData appends to them.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.JoinEventBean;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.ui.fragment.MyJoinEventFragment;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class JoinEventAdapter extends  RecyclerView.Adapter{

    private static final String TAG = "JoinEventAdapter";
    /**
     * Quit clicks and detail launches both go through this fragment, so the adapter has to be
     * created from a MyJoinEventFragment.
     */
    private MyJoinEventFragment mFragment;
    private List<JoinEventBean.DataBean.RowsBean> mJoinEvents;

    private Context mContext;

    /**
     * Any other BaseFragment makes this cast throw ClassCastException; getActivity() returns null
     * when the fragment is not attached, which would leave mContext null.
     */
    public JoinEventAdapter(BaseFragment fragment) {
        mFragment = (MyJoinEventFragment) fragment;
        mJoinEvents = new ArrayList<>();
        mContext=fragment.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout parameters are not resolved
        // against the RecyclerView.
        ViewHolder holder=new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_join_event,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder mHolder= (ViewHolder) holder;

        //加载活动头图
        PicLoadUtils.loadActivityPic(mContext,mJoinEvents.get(position).getActivityPicUrl(),mHolder.mEventImage);
        mHolder.mEventTitle.setText(mJoinEvents.get(position).getActivityTitle());
        mHolder.mEventStartTime.setText("开始时间："+ StringUtil.formatTime(mJoinEvents.get(position).getStartTime()));
        String countNumber = mJoinEvents.get(position).getMaxNumber();
        String joinNumber=mJoinEvents.get(position).getJoinNum();
        // Both counts are strings joined as they are: joinNum "3" and maxNumber "10" give
        // 活动人数：3/10人.
        mHolder.mEventCount.setText("活动人数："+joinNumber+"/"+countNumber+"人");
        mHolder.mEventEndTime.setText("报名截止："+StringUtil.formatTime(mJoinEvents.get(position).getJoinDeadline()));
        //加载发布者头像
        PicLoadUtils.loadHeadPic(mContext,mJoinEvents.get(position).getUserHead(),mHolder.mRivHeaderImage);
        //发布者的名字
        mHolder.mTvUserName.setText(mJoinEvents.get(position).getUserName());


        // The type arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException and aborts the bind.
        int eventStatus = Integer.parseInt(mJoinEvents.get(position).getActivityType());
        Log.i(TAG, "活动状态 ---- "+eventStatus);
        // Swiping is switched back on before the switch because a recycled holder may still be
        // disabled from an earlier row of type 4 or 5.
        mHolder.mSwipe.setSwipeEnable(true);
        switch (eventStatus) {
            case 1:
                // 报名中
                mHolder.mEventStatus.setText("报名中");
                mHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_1DC567));
                break;
            case 2:
                // 人数已满
                mHolder.mEventStatus.setText("人数已满");
                mHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_FF3252));
                break;
            case 3:
                // 报名截止
                mHolder.mEventStatus.setText("报名截止");
                mHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
            case 4:
                //  已结束
                mHolder.mSwipe.setSwipeEnable(false);
                mHolder.mEventStatus.setText("已结束");
                mHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
            case 5:
                //  已取消
                mHolder.mSwipe.setSwipeEnable(false);
                mHolder.mEventStatus.setText("已取消");
                mHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
            // Any other type leaves the status text and colour as the recycled view last had them.
            default:
                break;
        }

        ((ViewHolder)holder).mJoinQuit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity id string is parsed only when clicked, so a non-numeric id throws
                // at that point.
                mFragment.abandonJoinEvent(Long.parseLong(mJoinEvents.get(position).getActivityId()));

            }
        });

        mHolder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, ActivityDetailsActivity.class);
                intent.putExtra("activityid",Long.parseLong(mJoinEvents.get(position).getActivityId()));
                // The launch goes through the fragment's activity, so the result arrives in that
                // activity's onActivityResult with request code 666.
                mFragment.getActivity().startActivityForResult(intent,666);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mJoinEvents.size();
    }

    /**
     * Looks up every row view by id once per holder, so binding only has to set values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mEventImage;
        private TextView mEventStatus;
        private TextView mEventTitle;
        private TextView mEventStartTime;
        private TextView mEventCount;
        private TextView mEventEndTime;
        private  SwipeMenuLayout mSwipe;
        private TextView mJoinQuit;
        private LinearLayout mContentView;
        private RoundImageView mRivHeaderImage;
        private TextView mTvUserName;
        public ViewHolder(View itemView) {
            super(itemView);
            mEventImage = (ImageView) itemView.findViewById(R.id.event_join_image);
            mEventStatus=(TextView)itemView.findViewById(R.id.event_join_status);
            mEventTitle=(TextView)itemView.findViewById(R.id.event_join_title);
            mEventStartTime=(TextView)itemView.findViewById(R.id.event_join_start_time);
            mEventCount=(TextView)itemView.findViewById(R.id.event_join_count);
            mEventEndTime=(TextView)itemView.findViewById(R.id.event_join_end_time);
            mSwipe=(SwipeMenuLayout)itemView.findViewById(R.id.event_join_item);
            mJoinQuit=(TextView)itemView.findViewById(R.id.event_join_delete);
            mContentView=(LinearLayout)itemView.findViewById(R.id.ll_join_content_view);
            mRivHeaderImage=(RoundImageView)itemView.findViewById(R.id.event_join_user_header);
            mTvUserName=(TextView)itemView.findViewById(R.id.event_join_user_name);
        }
    }

    /**
     * Appends another page of rows and refreshes the whole list.
     */
    public void addJoinData(List<JoinEventBean.DataBean.RowsBean> releaseData)
    {
        mJoinEvents.addAll(releaseData);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list object, so references returned by getJoinData stay valid
     * and see the new rows.
     */
    public void setJoinData(List<JoinEventBean.DataBean.RowsBean> releaseData)
    {
        mJoinEvents.clear();
        mJoinEvents.addAll(releaseData);
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list; changes made through it appear only after the adapter is
     * notified.
     */
    public List<JoinEventBean.DataBean.RowsBean> getJoinData()
    {
        return mJoinEvents;
    }
}
