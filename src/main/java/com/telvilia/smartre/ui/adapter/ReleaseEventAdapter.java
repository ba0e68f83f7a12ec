/*
 * Shows the events the current user has published in a RecyclerView, each row with picture, title,
 * times, head count and a status label. Rows come from mReleaseEvents, which setReleaseData
 * replaces and addReleaseData extends, while getReleaseData hands out that same list. Binding also
 * reads the first stored user from the local database to show as publisher, and turns the event's
 * numeric type into a label, a colour and whether the swipe menu is on. The delete button and the
 * row body both parse the activity id and pass it either to the owning fragment's unpublish call
 * or, as an extra, to the details screen started for result.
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
import com.telvilia.smartre.bean.ReleaseEventBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.ui.fragment.MyReleaseEventFragment;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.telvilia.smartre.views.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class ReleaseEventAdapter extends RecyclerView.Adapter {
    private List<ReleaseEventBean.DataBean.RowBean> mReleaseEvents;

    private MyReleaseEventFragment mFragment;
    private Context mContext;
    private static final String TAG = "ReleaseEventAdapter";

    /**
     * The fragment must be a MyReleaseEventFragment or this cast throws ClassCastException;
     * getActivity() is read once here, so the fragment should already be attached because
     * inflation later uses this context.
     */
    public ReleaseEventAdapter(BaseFragment fragment) {
        mFragment = (MyReleaseEventFragment) fragment;
        mReleaseEvents = new ArrayList<>();
        mContext = fragment.getActivity();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // to the row.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_release_event, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder realHolder = (ViewHolder) holder;
        Log.i(TAG, "返回数据 ------" + mReleaseEvents.get(position).getActivityId());
        PicLoadUtils.loadActivityPic(mContext, mReleaseEvents.get(position).getActivityPicUrl(), realHolder.mEventImage);
        realHolder.mEventTitle.setText(mReleaseEvents.get(position).getActivityTitle());
        realHolder.mEventStartTime.setText("开始时间：" + StringUtil.formatTime(mReleaseEvents.get(position).getStartTime()));
        // Both counts are strings shown as joined over maximum, e.g. joinNum "3" and maxNumber
        // "10" give 3/10 people.
        String countNumber = mReleaseEvents.get(position).getMaxNumber();
        String joinNumber = mReleaseEvents.get(position).getJoinNum();
        realHolder.mEventCount.setText("活动人数：" + joinNumber + "/" + countNumber + "人");
        //用户信息
        DBManage dbManage = new DBManage(mContext);
        List<UserInfoBean.UserInfo> users = dbManage.getUserInfo();
        // Only the first stored user is shown as publisher; when the query returns null, the
        // header image and name are left as they were.
        UserInfoBean.UserInfo user = users == null ? null : users.get(0);
        if (user != null) {
            //头像
            PicLoadUtils.loadHeadPic(mContext, user.getPictureUrl(), realHolder.mRivHeaderImage);
            realHolder.mTvUserName.setText(user.getUserName());
        }

        realHolder.mEventEndTime.setText("报名截止：" + StringUtil.formatTime(mReleaseEvents.get(position).getJoinDeadline()));
        // activityType must parse as an integer or parseInt throws NumberFormatException. Types 1
        // to 3 enable swiping to reach the delete button, 4 (ended) and 5 (cancelled) disable it,
        // and any other value changes neither label nor swipe state.
        int status = Integer.parseInt(mReleaseEvents.get(position).getActivityType());
        switch (status) {
            case 1:
                ((ViewHolder) holder).mSwipe.setSwipeEnable(true);
                realHolder.mEventStatus.setText("报名中");
                realHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_1DC567));
                break;
            case 2:
                ((ViewHolder) holder).mSwipe.setSwipeEnable(true);
                realHolder.mEventStatus.setText("人数已满");
                realHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_FF3252));
                break;
            case 3:
                ((ViewHolder) holder).mSwipe.setSwipeEnable(true);
                realHolder.mEventStatus.setText("报名截止");
                realHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
            case 4:
                ((ViewHolder) holder).mSwipe.setSwipeEnable(false);
                realHolder.mEventStatus.setText("已结束");
                realHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
            case 5:
                ((ViewHolder) holder).mSwipe.setSwipeEnable(false);
                realHolder.mEventStatus.setText("已取消");
                realHolder.mEventStatus.setTextColor(UIUtils.getColor(R.color.color_999999));
                break;
        }

        //删除按钮
        realHolder.mReleaseQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the position captured at bind time, is parsed as a long and
                // handed to the fragment's unpublishReleaseEvent; the notify calls in the setters
                // rebind rows and so refresh that position.
                Log.i(TAG, "活动ID ------" + Long.parseLong(mReleaseEvents.get(position).getActivityId()));
                //取消活动
                mFragment.unpublishReleaseEvent(Long.parseLong(mReleaseEvents.get(position).getActivityId()));
            }
        });
        //每条Item
        realHolder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels under the "activityid" extra, and request code 666 is launched
                // from the activity, so the result comes back through the activity's
                // onActivityResult.
                Intent intent = new Intent(mContext, ActivityDetailsActivity.class);
                intent.putExtra("activityid", Long.parseLong(mReleaseEvents.get(position).getActivityId()));
                mFragment.getActivity().startActivityForResult(intent, 666);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mReleaseEvents.size();
    }

    public void addReleaseData(List<ReleaseEventBean.DataBean.RowBean> releaseData) {
        mReleaseEvents.addAll(releaseData);
        notifyDataSetChanged();
    }

    public void setReleaseData(List<ReleaseEventBean.DataBean.RowBean> releaseData) {
        mReleaseEvents.clear();
        mReleaseEvents.addAll(releaseData);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits made through it reach the RecyclerView only after a
     * notify call.
     */
    public List<ReleaseEventBean.DataBean.RowBean> getReleaseData() {
        return mReleaseEvents;
    }

    /**
     * Looks up each row view once per holder so binding does not repeat findViewById; mReleaseQuit
     * sits in the menu of the SwipeMenuLayout mSwipe.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mEventImage;
        private TextView mEventStatus;
        private TextView mEventTitle;
        private TextView mEventStartTime;
        private TextView mEventCount;
        private TextView mEventEndTime;
        private SwipeMenuLayout mSwipe;
        private TextView mReleaseQuit;
        private LinearLayout mContentView;
        private RoundImageView mRivHeaderImage;
        private TextView mTvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
            mEventImage = (ImageView) itemView.findViewById(R.id.event_release_image);
            mEventStatus = (TextView) itemView.findViewById(R.id.event_release_status);
            mEventTitle = (TextView) itemView.findViewById(R.id.event_release_title);
            mEventStartTime = (TextView) itemView.findViewById(R.id.event_release_start_time);
            mEventCount = (TextView) itemView.findViewById(R.id.event_release_count);
            mEventEndTime = (TextView) itemView.findViewById(R.id.event_release_end_time);
            mSwipe = (SwipeMenuLayout) itemView.findViewById(R.id.event_release_item);
            mReleaseQuit = (TextView) itemView.findViewById(R.id.event_release_delete);
            mContentView = (LinearLayout) itemView.findViewById(R.id.ll_content_view);
            mRivHeaderImage = (RoundImageView) itemView.findViewById(R.id.event_release_user_header);
            mTvUserName = (TextView) itemView.findViewById(R.id.event_release_user_name);
        }
    }
}
