/*
 * Feeds a ListView of forum posts with three kinds of rows: pinned topics, one grey separator,
 * then ordinary topics. Both lists arrive through the constructor or through setTopTopicList and
 * setTopics. getCount and getItemViewType lay the rows out in that order, and getView maps a list
 * position back to an index in the matching list. When a search keyword is set, pinned topics are
 * dropped and keyword matches in ordinary titles are coloured. When both lists end up empty or
 * null, the LoadingPager, if one was given, is set to state 3.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AllTopicBean;
import com.telvilia.smartre.bean.TopTopicVoBean;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadingPager;
import com.telvilia.smartre.views.RoundImageView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*帖子展示listview的适配器*/
public class ForumCommonAdapter extends BaseAdapter {

    /**
     * Row type codes returned by getItemViewType; ListView requires them to stay within 0 to
     * getViewTypeCount() - 1, here 0 to 2.
     */
    private int COMMON = 1;
    private int STICK = 0;
    private int ONTHER = 2;
    private List<AllTopicBean.DataBean.Topic> mTopics;
    private List<TopTopicVoBean.TopTopic> mTopTopicList;
    private String mkeyWord;
    private Activity mActivity;
    private LoadingPager mLoadingPager;

    public ForumCommonAdapter(List<TopTopicVoBean.TopTopic> list, List<AllTopicBean.DataBean.Topic> topics,
                              String keyWord, Activity activity, LoadingPager loadingPager) {
        super();
        this.mTopTopicList = list;
        this.mTopics = topics;
        this.mkeyWord = keyWord;
        this.mActivity = activity;
        this.mLoadingPager = loadingPager;
    }

    public List<TopTopicVoBean.TopTopic> getTopTopicList() {
        return mTopTopicList;
    }

    /**
     * A non-empty keyword means search results, so the pinned list becomes null and neither pinned
     * rows nor the separator are shown; an empty keyword keeps the given list.
     */
    public void setTopTopicList(List<TopTopicVoBean.TopTopic> topTopicList, String keyWord) {
        if (keyWord.equals("")) {
            this.mTopTopicList = topTopicList;
        } else {
            this.mTopTopicList = null;
        }
        this.mkeyWord = keyWord;
        // State 3 is set only when both lists are null or empty.
        if ((mTopTopicList == null || mTopTopicList.size() == 0) && (mTopics == null || mTopics.size() == 0)) {
            if (mLoadingPager != null) {
                mLoadingPager.setState(3);
            }
        }
        notifyDataSetChanged();
    }

    public List<AllTopicBean.DataBean.Topic> getTopics() {
        return mTopics;
    }

    public void setTopics(List<AllTopicBean.DataBean.Topic> topics, String keyWord) {
        this.mTopics = topics;
        this.mkeyWord = keyWord;
        if ((mTopTopicList == null || mTopTopicList.size() == 0) && (mTopics == null || mTopics.size() == 0)) {
            if (mLoadingPager != null) {
                mLoadingPager.setState(3);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts pinned rows plus ordinary rows, plus one separator whenever the pinned list is
        // non-null, even if empty. Example: 2 pinned and 5 ordinary topics give 2 + 5 + 1 = 8
        // rows; a null pinned list with 5 topics gives 5.
        int count = 0;
        if (mTopTopicList != null) {
            count += mTopTopicList.size();
        }
        if (mTopics != null) {
            count += mTopics.size();
        }
        if (mTopTopicList != null) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // In the 8-row example, positions 0 and 1 are STICK, 2 is the separator and 3 to 7 are
        // COMMON. An empty but non-null pinned list puts the separator at position 0.
        if (mTopTopicList == null) {
            return COMMON;
        }
        if (position < mTopTopicList.size()) {
            return STICK;
        } else {
            if (position == mTopTopicList.size()) {
                return ONTHER;
            }
            return COMMON;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a topic object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        int type = getItemViewType(position);
        if (type == COMMON) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.item_lv_forum_common, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            int temp;
            if (mTopTopicList != null) {
                // Skips the pinned rows and the separator: with 2 pinned topics, position 3 gives
                // index 0 and position 7 gives index 4.
                temp = position - mTopTopicList.size() - 1;
            } else {
                temp = position;
            }
            final int topicIndex = temp;
            // The tap handler reads mTopics at tap time using the index fixed at bind time, so it
            // uses whatever list setTopics has installed by then.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, PostDetailsActivity.class);
                    intent.putExtra("topicid", "" + mTopics.get(topicIndex).getTopicId());
                    mActivity.startActivity(intent);
                }
            });
            AllTopicBean.DataBean.Topic topic = mTopics.get(temp);
            // Only a null URL falls back to the default head drawable.
            if (topic.getHeadPictureUrl() != null) {
                PicLoadUtils.loadHeadPic(parent.getContext(), topic.getHeadPictureUrl(), viewHolder.mIvForumCommonHead);
            } else {
                viewHolder.mIvForumCommonHead.setImageResource(R.drawable.head);
            }
            if (topic.getTopicTitle() != null) {
                highlightKeyword(viewHolder.mTvForumCommonTitle, topic.getTopicTitle());
            }
            // Unlike the head picture, an empty picture path also hides the picture view.
            if (!TextUtils.isEmpty(topic.getTopicPic())) {
                PicLoadUtils.loadRoundImage(UIUtils.getContext(), topic.getTopicPic(), viewHolder.mIvForumCommonPicture);
                viewHolder.mIvForumCommonPicture.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvForumCommonPicture.setVisibility(View.GONE);
            }
            // Counts are joined to "" so they are set as text; if the getters return ints,
            // setText(int) would otherwise read them as resource IDs.
            viewHolder.mTvForumCommonCommentnum.setText("" + topic.getTopicReply());
            viewHolder.mTvForumCommonContent.setText(topic.getTopicBrief());
            viewHolder.mTvForumCommonName.setText(topic.getAuthor());
            viewHolder.mTvForumCommonData.setText(topic.getCreateTime());
            viewHolder.mTvForumCommonSeenum.setText("" + topic.getTopicView());
        } else if (type == STICK) {
            final ViewHolder1 viewHolder1;
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.item_lv_stick, null);
                viewHolder1 = new ViewHolder1(view);
                view.setTag(viewHolder1);
            } else {
                view = convertView;
                viewHolder1 = (ViewHolder1) view.getTag();
            }
            // Pinned topics open through the hosting activity's startActivityForResult with
            // request code 666, so that activity receives a result when the detail screen closes;
            // ordinary rows use plain startActivity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parent.getContext(), PostDetailsActivity.class);
                    intent.putExtra("topicid", "" + mTopTopicList.get(position).getTopicId());
                    mActivity.startActivityForResult(intent, 666);
                }
            });
            viewHolder1.mTvTitleStick.setText(mTopTopicList.get(position).getTopicTitle());
        } else {
            // The separator is built fresh on every call and convertView is ignored; -1 is
            // MATCH_PARENT, so it spans the row width at 20 dp tall.
            view = new View(parent.getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, DensityUtil.dp2px(UIUtils.getContext(), 20f));
            view.setLayoutParams(params);
            view.setBackgroundColor(0xfff2f2f2);
        }
        return view;
    }

    // 把标题中出现的关键字标成橙色
    private void highlightKeyword(TextView tv, String title) {
        SpannableString sp = new SpannableString(title);
        // Pattern.quote makes the keyword match literally, so characters such as "." or "*" are
        // not read as regex syntax.
        Pattern p = Pattern.compile(Pattern.quote(mkeyWord));
        Matcher m = p.matcher(title);
        // Each non-overlapping match gets its own span: for keyword "ab" in "abcab", spans cover
        // characters 0 to 2 and 3 to 5, end exclusive.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(sp);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor from the ordinary-topic row layout.
     */
    static class ViewHolder {
        @Bind(R.id.iv_forum_common_head)
        RoundImageView mIvForumCommonHead;
        @Bind(R.id.tv_forum_common_name)
        TextView mTvForumCommonName;
        @Bind(R.id.tv_forum_common_data)
        TextView mTvForumCommonData;
        @Bind(R.id.tv_forum_common_title)
        TextView mTvForumCommonTitle;
        @Bind(R.id.tv_forum_common_content)
        TextView mTvForumCommonContent;
        @Bind(R.id.tv_forum_common_seenum)
        TextView mTvForumCommonSeenum;
        @Bind(R.id.tv_forum_common_commentnum)
        TextView mTvForumCommonCommentnum;
        @Bind(R.id.iv_forum_common_picture)
        ImageView mIvForumCommonPicture;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    class ViewHolder1 {
        @Bind(R.id.tv_title_stick)
        TextView mTvTitleStick;


        ViewHolder1(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
