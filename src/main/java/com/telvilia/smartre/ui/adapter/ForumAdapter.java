/*
 * Shows forum topics in ListView rows and opens a topic's detail screen when its row is tapped.
 * Each row has a title, author head picture, optional picture, author name, creation time, brief,
 * and view and reply counts. The adapter owns its list: setData replaces the contents and addData
 * appends, and both then call notifyDataSetChanged so the list redraws. getView reuses row views
 * through a ViewHolder kept in each view's tag.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.TopicBean;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.ui.fragment.base.BaseForumFragment;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends BaseAdapter {

    private final static String TAG = "ForumAdapter";
    /**
     * Owned by the adapter and never replaced; setData and addData copy the caller's elements into
     * it, so later changes to the caller's list do not show here.
     */
    private List<TopicBean.TopicBeanData.TopicData> mData;

    private BaseForumFragment mFragment;
    private Context mContext;

    public ForumAdapter(BaseForumFragment forumFragment) {
        mFragment = forumFragment;
        // The hosting fragment's activity is the context used to inflate rows, load images and
        // start the detail screen.
        mContext = mFragment.getActivity();
        mData = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mData.size();

    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // A new row is inflated and its child views are looked up once; the holder stored as the
        // tag lets recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_relase_reply_fav, null);
            holder.mListItem = (LinearLayout) convertView.findViewById(R.id.fav_forum_item);
            holder.mTxtSummary = (TextView) convertView.findViewById(R.id.fav_summary);
            holder.mImageHead = (RoundImageView) convertView.findViewById(R.id.fav_forum_common_head);
            holder.mTxtName = (TextView) convertView.findViewById(R.id.fav_forum_common_name);
            holder.mTxtDate = (TextView) convertView.findViewById(R.id.fav_forum_common_data);
            holder.mTxtContent = (TextView) convertView.findViewById(R.id.fav_forum_common_content);
            holder.mTxtNum = (TextView) convertView.findViewById(R.id.fav_forum_common_seenum);
            holder.mTxtComment = (TextView) convertView.findViewById(R.id.fav_forum_common_commentnum);
            holder.mImageItemPicture = (ImageView) convertView.findViewById(R.id.fav_forum_common_picture);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTxtSummary.setText(mData.get(position).getTopicTitle());

        String path = mData.get(position).getUserHead();
        // With an empty head path nothing is loaded and the default head image is shown.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mContext).load(mData.get(position).getUserHead())
                    .asBitmap()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.head)
                    .into(holder.mImageHead);
        } else {
            // Clearing cancels any earlier load still pending on a recycled view, so that load
            // cannot replace the default head set next.
            Glide.clear(holder.mImageHead);
            holder.mImageHead.setImageResource(R.drawable.head);
        }

        String firstPicturePath = mData.get(position).getPictureUrl();
        // Only null hides the picture; an empty string is still passed to loadRoundImage and the
        // view is shown.
        if (firstPicturePath == null) {
            holder.mImageItemPicture.setVisibility(View.GONE);
        } else {
            PicLoadUtils.loadRoundImage(mContext,mData.get(position).getPictureUrl(),holder.mImageItemPicture);
            holder.mImageItemPicture.setVisibility(View.VISIBLE);
        }

        holder.mTxtName.setText(mData.get(position).getUserName());
        // Appending "" turns the value into text; if the getter returns an int, setText(int) would
        // instead read it as a string resource ID.
        holder.mTxtDate.setText(mData.get(position).getCreateTime() + "");
        holder.mTxtContent.setText(mData.get(position).getTopicBrief());
        holder.mTxtNum.setText(mData.get(position).getTopicView() + "");
        holder.mTxtComment.setText(mData.get(position).getTopicReply() + "");

        // A new listener is set on every bind, so a recycled row opens the topic for its current
        // position. The topic is read from mData at tap time, and its ID is passed as a string
        // under the "topicid" extra.
        holder.mListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBean.TopicBeanData.TopicData mTopicData = mData.get(position);
                Intent intent = new Intent(mContext, PostDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("topicid", mTopicData.getTopicId() + "");
                mContext.startActivity(intent);
            }
        });

        return convertView;

    }

    public void setData(List<TopicBean.TopicBeanData.TopicData> topicDatalist) {
        mData.clear();
        mData.addAll(topicDatalist);
        notifyDataSetChanged();
    }

    public void addData(List<TopicBean.TopicBeanData.TopicData> topicDataList) {
        mData.addAll(topicDataList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced, so the caller
     * must call notifyDataSetChanged.
     */
    public List<TopicBean.TopicBeanData.TopicData> getData() {
        return mData;
    }

    /**
     * Holds the row's child views found in getView, so rebinding a recycled row needs no lookups.
     */
    class ViewHolder {
        private LinearLayout mListItem;
        private TextView mTxtSummary;
        private RoundImageView mImageHead;
        private TextView mTxtName;
        private TextView mTxtDate;
        private TextView mTxtContent;
        private TextView mTxtNum;
        private TextView mTxtComment;
        private ImageView mImageItemPicture;
    }
}
