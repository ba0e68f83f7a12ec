/*
 * Shows reply notices in a RecyclerView, where each row gets the sender's head picture, a caption
 * chosen by notice type, a reply brief, a time and, for comments on a post, the topic title. The
 * rows come from mDatas, which setDatas replaces and addDatas extends. Tapping a row opens a floor
 * view built by FloorsIntent. notifyItemDataChanged sets one row's status to 2 and rebinds it so
 * its brief turns grey.
 */
package com.telvilia.smartre.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FloorsIntent;
import com.telvilia.smartre.bean.TopicReplyNoticesBean;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before any data arrives; setDatas stores the caller's
     * list itself, not a copy.
     */
    private List<TopicReplyNoticesBean.DataBean.RowsBean> mDatas = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_reply, null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopicReplyNoticesBean.DataBean.RowsBean rowsBean = mDatas.get(position);
        String fromHead = rowsBean.getFromHead();
        final String fromUsername = rowsBean.getFromName();
        final String replyContent = rowsBean.getReplyBrief();
        String originalPost = rowsBean.getTopicTitle();
        String time = rowsBean.getCreateTime();
        final int type = rowsBean.getNoticeType();
        final String authorId = rowsBean.getAuthorId();
        final int floor = rowsBean.getPosition();
        final String postId = rowsBean.getPostId();
        final Long noticeId = rowsBean.getNoticeId();
        final int noticeStatus = rowsBean.getNoticeStatus();
        // Status 1 draws the brief near-black and status 2, the value notifyItemDataChanged
        // writes, in grey; any other status leaves the colour a recycled holder already had.
        if (noticeStatus == 1) {
            holder.mTvReplyContent.setTextColor(0xff1C1C1C);
        } else if (noticeStatus == 2) {
            holder.mTvReplyContent.setTextColor(0xff999999);
        }
        // Type 1 is a comment on the user's post and shows the topic title line; types 2 and 3
        // share the reply caption with that line hidden; any other type blanks the caption.
        if (type == 1) {
            holder.mTvReplyUsername.setText(fromUsername + " 评论了你的帖子");
            holder.mTvReplyOriginalPost.setVisibility(View.VISIBLE);
            holder.mTvReplyOriginalPost.setText("原帖：" + originalPost);
        } else if (type == 2 || type == 3) {
            holder.mTvReplyOriginalPost.setVisibility(View.GONE);
            holder.mTvReplyUsername.setText(fromUsername + " 回复了你的评论");
        } else {
            holder.mTvReplyUsername.setText("");
            holder.mTvReplyOriginalPost.setVisibility(View.GONE);
        }
        holder.mTvReplyContent.setText(replyContent);
        PicLoadUtils.loadHeadPic(UIUtils.getContext(), fromHead, holder.mIvReplyHead);
        holder.mTvReplyTime.setText("发布时间" + time);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postId must be a decimal string in int range, or parseInt throws
                // NumberFormatException on tap; the position passed is the one captured at bind
                // time.
                FloorsIntent floorsIntent = new FloorsIntent(Integer.parseInt(String.valueOf(postId)), floor, authorId + "", noticeId, position);
                Intent intent = floorsIntent.build(UIUtils.getContext());
                // The start goes through UIUtils.getContext() rather than the row's Activity, and
                // Android needs this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setDatas(List<TopicReplyNoticesBean.DataBean.RowsBean> rowsBeanList) {
        mDatas = rowsBeanList;
        notifyDataSetChanged();
    }

    public void addDatas(List<TopicReplyNoticesBean.DataBean.RowsBean> rowsBeanList) {
        mDatas.addAll(rowsBeanList);
        notifyDataSetChanged();
    }

    /**
     * position must lie inside mDatas; only that row is rebound, which turns its brief grey.
     */
    public void notifyItemDataChanged(int position) {
        mDatas.get(position).setNoticeStatus(2);
        notifyItemChanged(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_reply_head)
        RoundImageView mIvReplyHead;
        @Bind(R.id.tv_reply_username)
        TextView mTvReplyUsername;
        @Bind(R.id.tv_reply_time)
        TextView mTvReplyTime;
        @Bind(R.id.tv_reply_content)
        TextView mTvReplyContent;
        @Bind(R.id.tv_reply_original_post)
        TextView mTvReplyOriginalPost;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
