/*
 * Lists member authentication notices in a RecyclerView. Each row shows a read or unread icon, a
 * review-result icon for read notices and the part of the creation time before its first space.
 * Rows arrive through setDatas, which replaces the list, or addDatas, which appends to it. A tap
 * hands the notice id, row position and review status to the owning
 * AuthenticationNoticesActivity's goToDetailActivity. The Activity can later call
 * notifyItemDataChanged to mark that row read with a new status and redraw only it.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.MemberAuthsBean;
import com.telvilia.smartre.ui.activity.AuthenticationNoticesActivity;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationAdapter extends RecyclerView.Adapter<AuthenticationAdapter.ViewHolder> {

    /**
     * Review status codes matched in switchState to pick the result icon.
     */
    private static final int STATE_NO_HANDLED = 1;
    private static final int STATE_AGREE = 2;
    private static final int STATE_DISAGREE = 3;
    /**
     * Notice status strings: only "1" counts as unread, and any other value is drawn as read.
     */
    private static final String STATE_NO_READ = "1";
    private static final String STATE_READED = "2";
    private List<MemberAuthsBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    /**
     * Receives row taps; it is checked for null before each call.
     */
    private AuthenticationNoticesActivity parent;

    public AuthenticationAdapter(AuthenticationNoticesActivity parent) {
        this.parent = parent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authentication, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MemberAuthsBean.DataBean.RowsBean data = mDatas.get(position);
        final Long noticeId = data.getNoticeId();
        final int authStatus = data.getReviewStatus();
        String createTime = data.getCreateTime();

        // Unread rows hide the result icon with INVISIBLE, which keeps its space, and show the
        // unread icon. Read rows show the icon that switchState chooses for the review status.
        if (data.getNoticeStatus().equals(STATE_NO_READ)) {
            holder.mIvItemAuthenticationState.setVisibility(View.INVISIBLE);
            holder.mLlItemAuthenticationType.setImageResource(R.drawable.icon_notice_noread);
        } else {
            holder.mIvItemAuthenticationState.setVisibility(View.VISIBLE);
            holder.mLlItemAuthenticationType.setImageResource(R.drawable.icon_notice_readed);
            switchState(authStatus, holder.mIvItemAuthenticationState);
        }

        // createTime must contain a space, and only the text before the first one is shown, so
        // "day time" shows "day".
        String newTime = createTime.substring(0, createTime.indexOf(" "));
        holder.mTvItemAuthenticationTime.setText(newTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parent != null){
                    // Passes the noticeId, position and status captured when this row was bound.
                    parent.goToDetailActivity(noticeId,position,authStatus);
                }
            }
        });
    }

    /**
     * Any status other than 1, 2 or 3 matches no case, so a reused holder keeps the image from its
     * previous bind.
     */
    private void switchState(int state, ImageView ivItemAuthenticationState) {
        ivItemAuthenticationState.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_AGREE:
                ivItemAuthenticationState.setImageResource(R.drawable.icon_notice_system_agree);
                break;
            case STATE_DISAGREE:
                ivItemAuthenticationState.setImageResource(R.drawable.icon_notice_system_disagree);
                break;
            case STATE_NO_HANDLED:
                ivItemAuthenticationState.setImageResource(R.drawable.icon_notice_system_nohandle);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setDatas(List<MemberAuthsBean.DataBean.RowsBean> rowsBeanList) {
        // Stores the caller's list itself, so later addDatas calls append to that same list
        // object.
        mDatas = rowsBeanList;
        notifyDataSetChanged();
    }

    public void addDatas(List<MemberAuthsBean.DataBean.RowsBean> rowsBeanList) {
        mDatas.addAll(rowsBeanList);
        notifyDataSetChanged();
    }

    public void notifyItemDataChanged(int position, int state) {
        // Marks the row read and stores the new review status. notifyItemChanged then rebinds just
        // this row, which now takes the read branch and shows the result icon.
        mDatas.get(position).setNoticeStatus(STATE_READED);
        mDatas.get(position).setReviewStatus(state);
        notifyItemChanged(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_authentication_desc)
        TextView mTvItemAuthenticationDesc;
        @Bind(R.id.iv_item_authentication_state)
        ImageView mIvItemAuthenticationState;
        @Bind(R.id.tv_item_authentication_time)
        TextView mTvItemAuthenticationTime;
        @Bind(R.id.ll_item_authentication)
        LinearLayout mLlItemAuthentication;
        @Bind(R.id.iv_item_authentication_type)
        ImageView mLlItemAuthenticationType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
