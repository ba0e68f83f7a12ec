/*
 * Feeds a list view with one floor of a post followed by its replies. Row 0 shows the floor itself
 * from mData: avatar, name, floor number, time, text and a three-column image grid. Each later row
 * shows the reply at list index position minus one. For a reply, setFloorsReply derives a role
 * code from the author and target ids and the masterid given to the constructor. highlightKeyword
 * then turns that code into a styled, clickable line. Taps on a reply row or on any of its spans
 * post a TargetEvent with that reply's author id and name on the default EventBus.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FloorsdetailBean;
import com.telvilia.smartre.bean.PhotoIntent;
import com.telvilia.smartre.bean.ReplyFloorsBean;
import com.telvilia.smartre.comment.CenteredImageSpan;
import com.telvilia.smartre.event.TargetEvent;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class FloorsDetailsAdapter extends BaseAdapter {

    /**
     * BaseAdapter requires view types in the range 0 to getViewTypeCount() - 1. Keeping these two
     * values distinct means head rows only reuse head views and reply rows only reuse reply views.
     */
    private int HEAD = 0, REPLY = 1;
    /**
     * Replies drawn after the head row; reply i appears at list position i + 1.
     */
    private List<ReplyFloorsBean.DataBean.RowsBean> mMReplydatas;
    private FloorsdetailBean.FloorsDetailBean mData;
    private Context mContext;
    /**
     * Text built by the latest highlightKeyword call; it is rebuilt for every reply row before
     * being set on its view.
     */
    private SpannableString mSp;
    /**
     * Id compared with the floor author, and with each reply's author and target, to choose labels
     * and role codes.
     */
    private String mMasterid;
    private String mFloorsMasterID;

    public FloorsDetailsAdapter(List<ReplyFloorsBean.DataBean.RowsBean> mMReplydatas, FloorsdetailBean.FloorsDetailBean mData, Context context, String masterid) {
        this.mMReplydatas = mMReplydatas;
        this.mData = mData;
        this.mContext = context;
        this.mMasterid = masterid;
    }

    public List<ReplyFloorsBean.DataBean.RowsBean> getMReplydatas() {
        return mMReplydatas;
    }

    /**
     * Both setters call notifyDataSetChanged, so the list recounts and redraws every row.
     */
    public void setMReplydatas(List<ReplyFloorsBean.DataBean.RowsBean> mMReplydatas) {
        this.mMReplydatas = mMReplydatas;
        notifyDataSetChanged();
    }

    public FloorsdetailBean.FloorsDetailBean getData() {
        return mData;
    }

    public void setData(FloorsdetailBean.FloorsDetailBean mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Without floor data the list is empty, even if replies exist. Otherwise there is one head
        // row plus the replies: for example, 3 replies give 4 rows. A null reply list gives only
        // the head, so setFloorsReply never reads a null list.
        return mData == null ? 0 : (mMReplydatas == null ? 1 : mMReplydatas.size() + 1);
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not a data object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD : REPLY;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        return itemType == HEAD ? setFloorsHead(position, convertView, parent) : setFloorsReply(position, convertView, parent);
    }

    /**
     * Builds or reuses a reply row. The cast of the tag to ReplyViewHolder relies on
     * getItemViewType keeping head and reply views apart.
     */
    private View setFloorsReply(final int position, View convertView, ViewGroup parent) {
        ReplyViewHolder mReplyViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_floorsdetai_reply, null);
            mReplyViewHolder = new ReplyViewHolder(convertView);
            convertView.setTag(mReplyViewHolder);
        } else {
            mReplyViewHolder = (ReplyViewHolder) convertView.getTag();
        }
        // position - 1 skips the head row, so position 1 reads reply 0.
        ReplyFloorsBean.DataBean.RowsBean rowsBean = mMReplydatas.get(position - 1);
        String authorId = rowsBean.getAuthorId();
        String author = rowsBean.getAuthor();
        String targetId = rowsBean.getTargetId();
        String target = rowsBean.getTarget();
        String replyContent = rowsBean.getReplyContent();
        // Blank fields become empty strings, so highlightKeyword always gets non-null text for
        // Pattern.quote and for concatenation.
        if (replyContent == null || TextUtils.isEmpty(replyContent)) {
            replyContent = "";
        }
        if (author == null || TextUtils.isEmpty(author)) {
            author = "";
        }
        if (target == null || TextUtils.isEmpty(target)) {
            target = "";
        }
        // Type 1 gives code 5 when the reply's author is mMasterid, and 4 otherwise. Any other
        // type gives 1 when the author is mMasterid, 2 when the target is, and 3 otherwise.
        // authorId and mMasterid both have equals called on them, so both must be non-null.
        int isMaster;
        if (rowsBean.getType() == 1) {
            if (authorId.equals(mMasterid)) {
                isMaster = 5;
            } else {
                isMaster = 4;
            }
        } else {
            if (authorId.equals(mMasterid)) {
                isMaster = 1;
            } else {
                if (mMasterid.equals(targetId)) {
                    isMaster = 2;
                } else {
                    isMaster = 3;
                }
            }
        }
        // The reply is read from the list at tap time, using the position captured at bind time. A
        // reused view gets a new listener on each bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position - 1).getAuthorId(), mMReplydatas.get(position - 1).getAuthor()));
            }
        });
        // The reply index, not the list position, is passed, so span taps index mMReplydatas
        // directly.
        highlightKeyword(mReplyViewHolder.mTvCommmonFloor, author, target, replyContent, isMaster, position - 1);

        return convertView;
    }

    /**
     * Builds or reuses the head row from mData, which is non-null here because getCount returns 0
     * without it.
     */
    private View setFloorsHead(int position, View convertView, ViewGroup parent) {

        FloorsHeadViewHolder mFloorsHeadViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_floorsdetai, null);
            mFloorsHeadViewHolder = new FloorsHeadViewHolder(convertView);
            convertView.setTag(mFloorsHeadViewHolder);
        } else {
            mFloorsHeadViewHolder = (FloorsHeadViewHolder) convertView.getTag();
        }

        // The floor's author id must be non-null, because equals is called on it below.
        mFloorsMasterID = mData.getAuthorId();
        String headUrl = mData.getHeadPictureUrl();
        PicLoadUtils.loadHeadPic(parent.getContext(), headUrl, mFloorsHeadViewHolder.mIvPostMasterHead);
        // The tv_author label shows only when the floor's author equals the constructor's
        // masterid. Both visibility states are set because the view may be reused.
        if (mFloorsMasterID.equals(mMasterid)) {
            mFloorsHeadViewHolder.mTvAuthor.setVisibility(View.VISIBLE);
        } else {
            mFloorsHeadViewHolder.mTvAuthor.setVisibility(View.GONE);
        }
        mFloorsHeadViewHolder.mTvPostMasterContent.setText(mData.getPostContent());
        mFloorsHeadViewHolder.mTvPostMasterTime.setText(mData.getCreateTime());
        // Floor label; for example, position 12 gives 第12楼.
        mFloorsHeadViewHolder.mTvPostMasterLcnum.setText("第" + mData.getPosition() + "楼");
        mFloorsHeadViewHolder.mTvPostMasterName.setText(mData.getAuthor());

        addImage(mFloorsHeadViewHolder.mRvPostMasterAddimage);

        return convertView;
    }

    /**
     * Sets a fresh three-column grid and a new GridNineAdapter on every bind. pictureUrls must be
     * non-null.
     */
    private void addImage(RecyclerView mRecyclerView) {

        // Vertical scrolling is turned off so the grid does not scroll by itself inside the list
        // row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(UIUtils.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<String> pictureUrls = mData.getPictureUrls();
        final List<PhotoInfo> photoInfos = new ArrayList<>();
        // Each URL becomes a PhotoInfo whose path is that URL, keeping the order of pictureUrls.
        for (String url : pictureUrls) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(url);
            photoInfos.add(info);
        }
        mRecyclerView.setAdapter(new GridNineAdapter(photoInfos));
        // An empty picture list hides the grid. The visible case is set too, because a reused head
        // view may have been hidden for earlier data.
        if (photoInfos.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    private void addImage(LinearLayout mLlPostMasterAddimage) {
        if (mData != null) {
            List<String> pictureUrls = mData.getPictureUrls();
            int size = pictureUrls.size();
            mLlPostMasterAddimage.removeAllViews();

            final List<PhotoInfo> photoInfos = new ArrayList<>();
            for (String url : pictureUrls) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(url);
                photoInfos.add(info);
            }
            for (int i = 0; i < size; i++) {
                View itemAddPicture = View.inflate(mContext, R.layout.item_add_picture, null);
                ImageView ivItemAddPicture = (ImageView) itemAddPicture.findViewById(R.id.iv_item_add_picture);

                final int finalI = i;
                itemAddPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new PhotoIntent(photoInfos, finalI, true).build(mContext);
                        mContext.startActivity(intent);
                    }
                });
                Glide.with(mContext)
                        .load(pictureUrls.get(i))
                        .thumbnail(0.1f)
                        .centerCrop()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.image_error)
                        .into(ivItemAddPicture);
                mLlPostMasterAddimage.addView(itemAddPicture);
            }
        }
    }


    /**
     * Builds the text of one reply row as a SpannableString, laid out according to isMaster, and
     * sets it on textView. The offsets in every branch depend on the four-space gap, the
     * one-character colon and the three-character 回复了. Changing any of these literals means
     * recomputing the offsets. Every ClickableSpan posts the reply author's id and name, including
     * the span over the target's name.
     */
    private void highlightKeyword(TextView textView, final String author, final String target, String content, final int isMaster,final int position) {

        System.out.println("tv = [" + textView + "], author = [" + author + "], target = [" + target + "], content = [" + content + "], isMaster = [" + isMaster + "], position = [" + position + "]");
        //1回复了2在X的帖子里回复楼主3在X的帖子里回复了Y4回复我的楼层回复5我回复了回复
        String s = author + ":" + content;
        UIUtils.getColor(android.R.color.transparent);
        // Without LinkMovementMethod, the TextView does not pass taps on to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String sdd = "回复了";

        // The poster icon gets fixed bounds of 80 by 32 pixels. span1 places it over characters
        // inside the four-space gap in branch 1, branch 2 and the final else.
        Drawable drawable = UIUtils.getResources().getDrawable(R.drawable.icon_poster);
        drawable.setBounds(0, 0, 80, 32);
        CenteredImageSpan span1 = new CenteredImageSpan(drawable);

        // The quoted author is matched against author itself, so find() succeeds exactly once,
        // with start 0 and end equal to the author's length; this holds even for an empty author.
        // Each branch therefore runs once and always assigns mSp.
        Pattern p = Pattern.compile(Pattern.quote(author));
        Matcher m = p.matcher(author);
        // Code 1 text: author, four spaces, 回复了, target, then the colon and content. With "Ann",
        // "Bob" and "hi" this is "Ann    回复了Bob:hi" (16 characters). Colored spans cover 0 to 3
        // and 10 to 14, and the icon covers 4 to 5.
        if (isMaster == 1) {
            if (m.find()) {
                int start = m.start();
                int end = m.end();

                String newmatch = s.substring(start, end) + "    " + sdd + target + s.substring(end);
                mSp = new SpannableString(newmatch);

                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                        tp.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                        tp.setUnderlineText(false);
                    }
                }, end + 7, end + 8 + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // s.length() + 4 + sdd.length() + target.length() equals the full text length, so
                // this plain span runs to the end; in the example it covers 12 to 16.
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, end + 9, s.length() + 4 + sdd.length() + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mSp.setSpan(span1, end + 1, end + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                System.out.println("-------------------------" + mSp.toString());
            }
        } else if (isMaster == 4) {
            // Code 4 keeps s as it is. For "Ann:hi" the colored span covers "Ann:" (0 to 4), and a
            // plain clickable span runs from the colon to the end. There is no icon.
            while (m.find()) {
                int start = m.start();
                int end = m.end();

                mSp = new SpannableString(s);

                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                        tp.setUnderlineText(false);
                    }
                }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, end, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else if (isMaster == 2) {
            // Code 2 text: author, 回复了, target, four spaces, then the rest of s. With the same
            // inputs this is "Ann回复了Bob    :hi". Colored spans cover 0 to 3 and 6 to 14, a plain
            // span covers 13 to 16, and the icon covers 10 to 12, just after the target.
            while (m.find()) {
                int start = m.start();
                int end = m.end();

                String newmatch = s.substring(start, end) + sdd + target + "    " + s.substring(end);
                mSp = new SpannableString(newmatch);

                mSp.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));
                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                    }
                }, end + 3, end + 8 + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, end + sdd.length() + target.length() + 4, s.length() + 4 + sdd.length() + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(span1, end + 1 + sdd.length() + target.length(), end + 3 + sdd.length() + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else if (isMaster == 3) {
            // Code 3 text: author, 回复了, target, then the rest of s, with no gap and no icon. With
            // the same inputs this is "Ann回复了Bob:hi" (12 characters). Colored spans cover 0 to 3
            // and 6 to 10 (the target and the colon), and a plain span covers 8 to 12.
            while (m.find()) {
                int start = m.start();
                int end = m.end();

                String newmatch = s.substring(start, end) + sdd + target + s.substring(end);
                mSp = new SpannableString(newmatch);

                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                    }
                }, end + 3, end + 3 + target.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, end + 5, s.length() + sdd.length() + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Any other code, including 5: author, four spaces, then the rest of s. "Ann" and "hi"
            // give "Ann    :hi" (10 characters). The colored span covers 0 to 8, the plain span 7
            // to 10, and the icon sits at 4 to 6 inside the gap.
            while (m.find()) {

                int start = m.start();
                int end = m.end();

                String newmatch = s.substring(start, end) + "    " + s.substring(end);
                mSp = new SpannableString(newmatch);

                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(UIUtils.getColor(R.color.color_C69F58));
                        tp.setUnderlineText(false);
                    }
                }, start, end + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new TargetEvent(mMReplydatas.get(position).getAuthorId(), mMReplydatas.get(position).getAuthor()));

                    }

                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, end + 4, s.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mSp.setSpan(span1, end + 1, end + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The new SpannableString replaces whatever text a reused row showed before.
        textView.setText(mSp);
    }

    static class FloorsHeadViewHolder {
        @Bind(R.id.iv_post_master_head)
        RoundImageView mIvPostMasterHead;
        @Bind(R.id.tv_post_master_name)
        TextView mTvPostMasterName;
        @Bind(R.id.tv_post_master_lcnum)
        TextView mTvPostMasterLcnum;
        @Bind(R.id.tv_post_master_time)
        TextView mTvPostMasterTime;
        @Bind(R.id.tv_post_master_content)
        TextView mTvPostMasterContent;
        @Bind(R.id.tv_author)
        TextView mTvAuthor;
        @Bind(R.id.rv_post_master_addimage)
        RecyclerView mRvPostMasterAddimage;

        FloorsHeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the single TextView of a reply row, filled by ButterKnife.bind when the row is first
     * inflated.
     */
    static class ReplyViewHolder {
        @Bind(R.id.tv_commmon_floor)
        TextView mTvCommmonFloor;

        ReplyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
