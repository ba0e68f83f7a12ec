/*
 * Feeds the post detail list. Row 0 is the head, showing the post title and view and reply counts
 * from the details object plus floor 0's author, time, text and pictures; every later row is a
 * reply floor. getView picks setMaster or setCommon by position, and each recycles its own layout
 * through a holder kept in the view's tag. Binding the head stores floor 0's author id in
 * mMasterID. addCommon then uses that id to choose the poster-icon case for each quoted reply, and
 * startFloorActivity passes it on. Reply previews become clickable spans in highlightKeyword, and
 * taps on rows, previews and names lead to startFloorActivity.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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
import com.telvilia.smartre.bean.FloorsIntent;
import com.telvilia.smartre.bean.InvitationDetailsBean;
import com.telvilia.smartre.bean.InvitationFloorsListBean;
import com.telvilia.smartre.bean.PhotoIntent;
import com.telvilia.smartre.comment.CenteredImageSpan;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//帖子详情适配器
public class SuperPostDetailAdapter extends BaseAdapter {
    /**
     * Topic-level data for the head row: title, view count and reply count. While it is null,
     * getCount returns 0.
     */
    private InvitationDetailsBean.FloorsDetails mInvitationDetailsList;
    /**
     * One entry per floor in display order. Index 0 is drawn as the head and supplies the master's
     * author id. The list is stored as given, not copied.
     */
    private List<InvitationFloorsListBean.DataBean.FloorsListBean> mFloorsListBeen;
    /**
     * Scratch holders and views, overwritten on every getView call; they only carry state within a
     * single bind.
     */
    private MasterViewHolder mMasterViewHolder;
    /**
     * Author id of floor 0, set each time the head row binds. Reply rows compare reply author and
     * target ids against it, so it keeps its initial value until the head has bound.
     */
    private String mMasterID = "";
    /**
     * View type ids. getViewTypeCount returns 2 to match, so the list recycles head and reply
     * layouts separately and a convertView always comes from the same layout as the row being
     * bound.
     */
    private final int MASTER = 0;
    private final int COMMON = 1;
    private CommonViewHolder mCommonViewHolder;
    private View mMaster;
    private View mCommon;
    /**
     * Must be an Activity: the constructor casts the context, and startFloorActivity calls
     * startActivityForResult on it.
     */
    Activity mContext;
    /**
     * Span text built by the latest highlightKeyword call, then set on that call's TextView.
     */
    private SpannableString mSp;

    public SuperPostDetailAdapter(InvitationDetailsBean.FloorsDetails invitationDetailsList,
                                  List<InvitationFloorsListBean.DataBean.FloorsListBean> floorsListBeen
                                  , Context context) {
        mInvitationDetailsList = invitationDetailsList;
        mFloorsListBeen = floorsListBeen;
        mContext = (Activity) context;
    }


    public List<InvitationFloorsListBean.DataBean.FloorsListBean> getFloorsListBeen() {
        return mFloorsListBeen;
    }

    /**
     * Replaces the floor list reference and asks the list to rebind, so new floors or updated
     * reply lists appear without a new adapter. Passing null empties the list through getCount.
     */
    public void setFloorsListBeen(List<InvitationFloorsListBean.DataBean.FloorsListBean> floorsListBeen) {
        mFloorsListBeen = floorsListBeen;
        notifyDataSetChanged();
    }

    public InvitationDetailsBean.FloorsDetails getInvitationDetailsList() {
        return mInvitationDetailsList;
    }

    /**
     * Same refresh for the head data; null makes getCount return 0.
     */
    public void setInvitationDetailsList(InvitationDetailsBean.FloorsDetails invitationDetailsList) {
        mInvitationDetailsList = invitationDetailsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until the post details and the floor list are both set (setMaster reads
        // floor 0). Otherwise one row per floor, with floor 0 serving as the head.
        return mInvitationDetailsList == null ? 0 : mFloorsListBeen == null ? 0 : mFloorsListBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row type depends only on position, so the head always shows floor 0, even after the
        // floors are replaced.
        return position == 0 ? MASTER : COMMON;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a floor object; floor data is reached through
        // getFloorsListBeen.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        int type = getItemViewType(position);
        return type == MASTER ? setMaster(position, convertView, parent) : setCommon(position, convertView, parent);
    }

    /**
     * Binds the head row. It reuses the holder from convertView when the list recycles one;
     * otherwise it inflates view_post_detail_head and stores a new holder as the view's tag. Title
     * and counts come from the details object. Author, time, text and pictures come from floor
     * position, which is 0 here because only row 0 has the MASTER type.
     */
    private View setMaster(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            mMaster = View.inflate(parent.getContext(), R.layout.view_post_detail_head, null);
            mMasterViewHolder = new SuperPostDetailAdapter.MasterViewHolder(mMaster);
            mMaster.setTag(mMasterViewHolder);
        } else {
            mMaster = convertView;
            mMasterViewHolder = (SuperPostDetailAdapter.MasterViewHolder) mMaster.getTag();
        }
        // Recorded here so that reply rows bound afterwards can tell whether a reply's author or
        // target is the post's master.
        if (position == 0) {
            mMasterID = mFloorsListBeen.get(0).getAuthorId();
        }
        //顶部加载
        mMasterViewHolder.mPostMasterTitle.setText(mInvitationDetailsList.getTopicTitle());
        mMasterViewHolder.mTvPostMasterSeenum.setText(mInvitationDetailsList.getTopicView() + "");
        mMasterViewHolder.mTvPostMasterCommentnum.setText(mInvitationDetailsList.getTopicReply() + "");
        InvitationFloorsListBean.DataBean.FloorsListBean floorsListBean =
                mFloorsListBeen.get(position);
        mMasterViewHolder.mTvPostMasterContent.setText(floorsListBean.getPostContent());
        mMasterViewHolder.mTvPostMasterTime.setText(floorsListBean.getCreateTime());
        mMasterViewHolder.mTvPostMasterName.setText(floorsListBean.getAuthor());
        PicLoadUtils.loadHeadPic(parent.getContext(), floorsListBean.getHeadPictureUrl(),
                mMasterViewHolder.mIvPostMasterHead);
        mMasterViewHolder.mIvPostMasterHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The head floor's pictures go into the three-column grid, which is hidden when there are
        // none.
        addImage(mMasterViewHolder.mRvPostMasterAddimage, position);
        return mMaster;
    }

    /**
     * Binds a reply-floor row with the same recycle-or-inflate steps as setMaster, using
     * item_post_detail. Every field and listener is set on each call, because a recycled view
     * still carries the previous floor's values.
     */
    private View setCommon(final int position, View convertView, final ViewGroup parent) {
        final int poss = position;
        if (convertView == null) {
            mCommon = View.inflate(parent.getContext(), R.layout.item_post_detail, null);
            mCommonViewHolder = new SuperPostDetailAdapter.CommonViewHolder(mCommon);
            mCommon.setTag(mCommonViewHolder);
        } else {
            mCommon = convertView;
            mCommonViewHolder = (SuperPostDetailAdapter.CommonViewHolder) mCommon.getTag();
        }
        final InvitationFloorsListBean.DataBean.FloorsListBean floorsListBean =
                mFloorsListBeen.get(position);

        PicLoadUtils.loadHeadPic(mContext, floorsListBean.getHeadPictureUrl(),
                mCommonViewHolder.mIvForumCommonHead);
        // Both branches are needed: otherwise a recycled row that showed the badge would keep
        // showing it.
        if (floorsListBean.getIsAuthor() == 1) {
            mCommonViewHolder.mTvauthor.setVisibility(View.VISIBLE);
        }else {
            mCommonViewHolder.mTvauthor.setVisibility(View.GONE);
        }
        // Concatenation turns the numeric reply count into a String, so setText shows the number
        // rather than reading an int as a resource id.
        mCommonViewHolder.mTV_forum_common_commentnum.
                setText(floorsListBean.getReplyInfoNum() + "");
        mCommonViewHolder.mTvForumCommonContent.setText(
                floorsListBean.getPostContent());
        mCommonViewHolder.mTvForumCommonName.setText(
                floorsListBean.getAuthor());
        // Floor label built around the floor's position; for example, position 3 gives 第3楼.
        mCommonViewHolder.mTvPostMasterLcnum.
                setText("第" + floorsListBean.getPosition() + "楼");
        mCommonViewHolder.mTvPostMasterTime.
                setText(floorsListBean.getCreateTime());
        // Tapping the whole row opens that floor's page with its post id and floor position.
        mCommonViewHolder.mLlItemPostDetail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startFloorActivity(floorsListBean.getPostId(),
                                floorsListBean.getPosition());
                    }
                });
            mCommonViewHolder.mIvForumCommonHead.
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        floorsListBean.getReplyInfo();
        //添加跟帖内容
        addCommon(mCommonViewHolder.mLlPostCommonAddreply, poss);
        //添加图片
        addImage(mCommonViewHolder.mRvPostCommonAddimage, poss);

        return mCommon;
    }

    static class MasterViewHolder {
        @Bind(R.id.post_master_title)
        TextView mPostMasterTitle;
        @Bind(R.id.iv_post_master_head)
        RoundImageView mIvPostMasterHead;
        @Bind(R.id.tv_post_master_name)
        TextView mTvPostMasterName;
        @Bind(R.id.tv_post_master_time)
        TextView mTvPostMasterTime;
        @Bind(R.id.tv_post_master_seenum)
        TextView mTvPostMasterSeenum;
        @Bind(R.id.tv_post_master_commentnum)
        TextView mTvPostMasterCommentnum;
        @Bind(R.id.tv_post_master_content)
        TextView mTvPostMasterContent;
        @Bind(R.id.rv_post_master_addimage)
        RecyclerView mRvPostMasterAddimage;

        MasterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reply-row widgets, bound the same way. mLlPostCommonAddreply receives the reply previews and
     * mRvPostCommonAddimage the picture grid.
     */
    static class CommonViewHolder {
        @Bind(R.id.ll_item_post_detail)
        LinearLayout mLlItemPostDetail;
        @Bind(R.id.iv_forum_common_head)
        RoundImageView mIvForumCommonHead;
        @Bind(R.id.tv_forum_common_commentnum)
        TextView mTV_forum_common_commentnum;
        @Bind(R.id.tv_forum_common_name)
        TextView mTvForumCommonName;
        @Bind(R.id.tv_post_master_lcnum)
        TextView mTvPostMasterLcnum;
        @Bind(R.id.tv_post_master_time)
        TextView mTvPostMasterTime;
        @Bind(R.id.tv_forum_common_content)
        TextView mTvForumCommonContent;
        @Bind(R.id.rv_post_common_addimage)
        RecyclerView mRvPostCommonAddimage;
        @Bind(R.id.ll_post_common_addreply)
        LinearLayout mLlPostCommonAddreply;
        @Bind(R.id.isauthor)
        TextView mTvauthor;

        CommonViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Builds a FloorsIntent from the given id, the floor position, mMasterID and a zero long.
     * Every caller passes a floor's post id as floorID. The screen is started for result with
     * request code 233, so its outcome arrives in mContext's onActivityResult.
     */
    private void startFloorActivity(int floorID, int position) {
        Intent intent =
                new FloorsIntent(floorID, position, mMasterID,Long.parseLong("0")).build(
                        mContext);
        mContext.startActivityForResult(intent, 233);

    }


    //根据回复类型(isMaster 1~5)拼接作者、目标和内容,高亮名字并设置点击跳转到楼层
    private void highlightKeyword(TextView tv,String author,String target,String content,int isMaster,
                                  int position){
        // Every span's click opens the same floor, so the post id and position are read once and
        // captured by all the listeners.
        final int postId=mFloorsListBeen.get(position).getPostId();
        final int poss=mFloorsListBeen.get(position).getPosition();
        String s=author+":"+content;
        // The poster icon marks the master's name. Its bounds are set explicitly so
        // CenteredImageSpan has a size to lay out, and one span object serves the whole call.
        Drawable drawable=UIUtils.getResources().getDrawable(R.drawable.icon_poster);
        drawable.setBounds(0,0, 80,  32);
        CenteredImageSpan centerspan= new CenteredImageSpan(drawable );
        // LinkMovementMethod is what lets taps on tv reach the ClickableSpan onClick methods.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        int start,end;


        // The quoted author is matched against the author itself. For a non-empty author, find
        // therefore succeeds once, with start 0 and end equal to the author's length. Each
        // branch's loop body runs once, and s.substring(end) is the colon followed by the content.
        Pattern pattern= Pattern.compile(Pattern.quote(author));
        Matcher matcher= pattern.matcher(author);
        String sdd="回复了";
        // Case 1, where the master is the reply author: the text is the author, four spaces, 回复了,
        // the target, a colon and the content, with the icon in the second space. With author
        // "Al", target "Bo" and content "hi", end is 2. The author is coloured over 0 to 2, the
        // icon covers 3 to 4, target plus colon 9 to 12, and the plain clickable tail runs from 11
        // to 14, the full length.
        if(isMaster==1) {
            while (matcher.find()) {
                start = matcher.start();
                end= matcher.end();
                String newmatch=s.substring(start,end)+"    "+sdd
                        +target+s.substring(end);
                mSp = new SpannableString(newmatch);
                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startFloorActivity(postId,poss);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startFloorActivity(postId,poss);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        ds.setUnderlineText(false);
                    }
                }, end + 7, end + 8 + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                mSp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startFloorActivity(postId,poss);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, end + 9, s.length() + 4+sdd.length()+target.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mSp.setSpan(centerspan, end+1, end+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                System.out.println("-------------------------"+mSp.toString());
            }
            }else if(isMaster==4){
                // Case 4, a type 1 reply by someone other than the master: s is shown unchanged
                // with no icon. The author and its colon are coloured from start to end+1, and a
                // plain clickable span covers end to the end of the text.
                while (matcher.find()) {
                    start = matcher.start();
                    end= matcher.end();


                    mSp = new SpannableString(s);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                            ds.setUnderlineText(false);

                        }
                    }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, end, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }else if(isMaster==2) {
                // Case 2, where the target is the master: the text is the author, 回复了, the target,
                // four spaces, a colon and the content, with the icon in the spaces after the
                // target. With "Al", "Bo" and "hi", the target span starts at 5, the icon covers 8
                // to 10, and the tail runs from 11 to 14, the full length.
                while (matcher.find()) {
                    start = matcher.start();
                    end = matcher.end();
                    String newmatch = s.substring(start,end)+sdd+target+"    "+s.substring(end);
                    mSp = new SpannableString(newmatch);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        }
                    }, end +3, end + 8 + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, end + sdd.length() + target.length() + 4, s.length() + 4 + sdd.length() + target.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    mSp.setSpan(centerspan, end + 1 +sdd.length()+target.length(),
                            end +3 +sdd.length()+target.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else if(isMaster==3) {
                // Case 3, where neither side is the master: the text is the author, 回复了, the
                // target, a colon and the content, with no spaces and no icon. With "Al", "Bo" and
                // "hi", the author spans 0 to 2, the target span 5 to 8, and the tail 7 to 10, the
                // full length.
                while (matcher.find()) {
                    start = matcher.start();
                    end = matcher.end();
                    String newmatch = s.substring(start,end)+sdd+target+s.substring(end);
                    mSp = new SpannableString(newmatch);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                        }
                    }, end +3, end + 3 + target.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, end + 5, s.length() + sdd.length() + target.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else {
                // Case 5, a type 1 reply by the master, and any other value: the text is the
                // author, four spaces, a colon and the content. With "Al" and "hi", the author
                // through the colon is coloured from 0 to 7, the icon covers 3 to 5, and the tail
                // runs from 6 to 9, the full length.
                while(matcher.find()){
                    start = matcher.start();
                    end= matcher.end();
                    String newmatch=s.substring(start,end)+"    "+s.substring(end);
                    mSp = new SpannableString(newmatch);
                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId,poss);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(UIUtils.getColor(R.color.color_C69F58));
                            ds.setUnderlineText(false);
                        }
                    }, start, end + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    mSp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                                startFloorActivity(postId, poss);


                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, end +4, s.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSp.setSpan(centerspan, end + 1, end + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            }
        tv.setText(mSp);

    }

    /**
     * Builds a picture strip in a LinearLayout, one item_add_picture view per URL. The container
     * is emptied first so a reused one does not pile up images. Glide loads a one-tenth thumbnail
     * first, center-crops the image, and shows the loading and error drawables.
     */
    private void addImage(LinearLayout linearLayout, int position) {
        InvitationFloorsListBean.DataBean.FloorsListBean floorsListBean =
                mFloorsListBeen.get(position);
        List<String> pictureUrls = floorsListBean.getPictureUrls();
        int size = pictureUrls.size();
        linearLayout.removeAllViews();
        // One PhotoInfo list is shared by every click listener, so tapping picture i opens the
        // photo viewer on all of the floor's photos at index i.
        final List<PhotoInfo> photoInfos = new ArrayList<>();
        for (String path : pictureUrls) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(path);
            photoInfos.add(photoInfo);
        }
        for (int i = 0; i < size; i++) {
            View view = View.inflate(mContext, R.layout.item_add_picture, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_add_picture);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent build = new PhotoIntent(photoInfos, finalI, true).build(mContext);
                    mContext.startActivity(build);
                }
            });
            Glide.with(mContext).load(pictureUrls.get(i)).thumbnail(0.1f).centerCrop().
                    error(R.drawable.image_error).placeholder(R.drawable.loading).into(imageView);
            linearLayout.addView(view);
        }

    }

    /**
     * Shows a floor's pictures in a three-column grid. A new layout manager and GridNineAdapter
     * are set on every bind, replacing whatever a recycled row held.
     */
    private void addImage(RecyclerView recyclerView, int position) {
        GridLayoutManager layoutManager = new GridLayoutManager(UIUtils.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        InvitationFloorsListBean.DataBean.FloorsListBean floorsListBean =
                mFloorsListBeen.get(position);
        List<String> pictureUrls = floorsListBean.getPictureUrls();
        final List<PhotoInfo> photoInfos = new ArrayList<>();
        for (String path : pictureUrls) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(path);
            photoInfos.add(photoInfo);
        }
        GridNineAdapter gridNineAdapter = new GridNineAdapter(photoInfos);
        recyclerView.setAdapter(gridNineAdapter);
        // Visibility is set both ways because a recycled row keeps the previous floor's
        // visibility.
        if (photoInfos.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the reply box under a floor with at most two reply previews, then adds a 共N条回复 line
     * when the floor's reply count exceeds two. The box is emptied first so recycled rows do not
     * stack previews, and it is hidden when there are no replies.
     */
    private void addCommon(LinearLayout linearLayout, int position) {
        linearLayout.removeAllViews();
        List<InvitationFloorsListBean.DataBean.FloorsListBean.ReplyInfo>
                replyInfo = mFloorsListBeen.get(position).getReplyInfo();
        int count;
        // Example: five replies in the list give count 2, one gives 1, and zero hides the box.
        if (replyInfo.size() > 2) {
            count = 2;
        } else {
            count = replyInfo.size();
        }
        if (count == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            final int postId = mFloorsListBeen.get(position).getPostId();
            final int poss = mFloorsListBeen.get(position).getPosition();
            for (int i = 0; i < count; i++) {
                View view = View.inflate(mContext, R.layout.item_common_floor, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_commmon_floor);

                // The listener goes on the whole box, not on each preview, and is the same on
                // every pass; tapping anywhere in the box opens this floor.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFloorActivity(postId,poss);
                    }
                });

                mFloorsListBeen.get(position).getAuthorId();
                String Author = replyInfo.get(i).getAuthor();
                String postContent = replyInfo.get(i).getReplyContent();
                String AuthorId= replyInfo.get(i).getAuthorId();
                String Target=replyInfo.get(i).getTarget();
                String TargetId=replyInfo.get(i).getTargetId();
                // Maps the reply to a highlightKeyword case. Type 1 gives 5 when the reply author
                // is the master, else 4. Any other type gives 1 when the author is the master, 2
                // when the target is, and 3 otherwise. Both comparisons depend on mMasterID, which
                // setMaster fills.
                int type=replyInfo.get(i).getType();
                 int ismaster;
                if(type==1){
                    if (AuthorId.equals(mMasterID)){
                        ismaster=5;
                    }else{

                        ismaster=4;
                    }
                }else {
                if (AuthorId.equals(mMasterID)) {
                    ismaster = 1;
                } else if (mMasterID.equals(TargetId)) {
                    ismaster = 2;
                } else {
                    ismaster = 3;
                }
            }
                highlightKeyword(textView,Author,Target,postContent,ismaster,position);
                linearLayout.addView(view);
            }
            // The more line reads getReplyInfoNum rather than the length of replyInfo. For
            // example, a count of 7 with two previews shown gives 共7条回复.
            int size=mFloorsListBeen.get(position).getReplyInfoNum();
            if (size > 2) {
                View view = View.inflate(mContext, R.layout.item_common_more, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_commmon_more);
                tv.setText("共" + mFloorsListBeen.get(position).getReplyInfoNum() + "条回复");
                linearLayout.addView(view);
            }
        }
    }
}
