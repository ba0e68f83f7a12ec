/*
 * Feeds a RecyclerView showing one traded item's detail: a goods card followed by reply rows. Rows
 * are held in mList as TradeDetailBean objects, and each bean's getType picks the holder (1 goods
 * card, 2 reply). refreshData resets the list to a single head row, sendData keeps that head and
 * puts new replies after it, and moreData appends further rows. The goods card pairs an image
 * ViewPager with a row of dot indicators whose highlighted index is kept in lastPoint across
 * binds. Its call button reads the contact number stored as the button's tag.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.AppGoods;
import com.telvilia.smartre.bean.result.GoodsPicture;
import com.telvilia.smartre.bean.result.GoodsReply;
import com.telvilia.smartre.bean.result.GoodsReplyInfo;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.bean.result.TradeDetailBean;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating and image loading. The call handler also casts it to Activity to reach
     * its fragment manager, so callers must pass an Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Null until the first data call. getItemCount treats null as zero rows.
     */
    private List<TradeDetailBean> mList;
    /**
     * A single pager adapter shared by every goods card this adapter binds.
     */
    private ActivityVPAapter imgVpAdapter;

    public TradeDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Starts the indicator on the first dot.
        lastPoint = 0;
    }

    /**
     * Replaces all rows with just the given bean at index 0, the slot that sendData later
     * preserves. It is synchronized with the other two mutators so their clear and add steps do
     * not interleave.
     */
    synchronized public void refreshData(TradeDetailBean bean) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        
        mList.add(0, bean);
        notifyDataSetChanged();
    }

    synchronized public void moreData(List<? extends TradeDetailBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // When more than the head row is present, any incoming bean equal to one already held is
        // removed first, so the append does not duplicate it. For example, rows [goods, r1, r2]
        // plus [r2, r3] become [goods, r1, r2, r3]. With zero or one row, the list is appended as
        // is.
        if (mList.size() > 1) {
            mList.removeAll(list);
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    synchronized public void sendData(List<? extends TradeDetailBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Drops every reply but keeps the head row, so the new list replaces earlier replies
        // instead of adding to them.
        if (mList.size() > 1) {
            TradeDetailBean bean = mList.get(0);
            mList.clear();
            mList.add(bean);
        }
        // Inserting at index 1 needs at least one row already present. On an empty list, addAll(1,
        // ...) throws IndexOutOfBoundsException, so refreshData must run first.
        mList.addAll(1, list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type code drives holder choice, and onCreateViewHolder accepts only 1 and
        // 2.
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // The click listener is set once per created holder, not on each bind. It reads
                // the number from the button's tag, which bindGoodsViewHolder refreshes on every
                // bind.
                GoodsViewHolder goodsViewHolder = new GoodsViewHolder(mInflater.inflate(R.layout.item_detail_goods, parent, false));
                viewHolder = goodsViewHolder;

                goodsViewHolder.mIvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // A null tag fails the instanceof check, so tapping a card with no contact
                        // phone does nothing.
                        if (tag instanceof String) {
                            String phone = (String) tag;
                            PhoneUtils.call(phone, ((Activity) mContext).getFragmentManager(), mContext);
                        }
                    }
                });
                break;

            case 2:
                viewHolder = new ReplyViewHolder(mInflater.inflate(R.layout.item_detail_reply, parent, false));
                break;

            default:
                // Any other type code is rejected immediately rather than returning a null holder.
                throw new IllegalArgumentException("viewType=" + viewType);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TradeDetailBean bean = mList.get(position);
        if (holder instanceof GoodsViewHolder) {
            bindGoodsViewHolder(holder, bean);
        } else if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder vh = (ReplyViewHolder) holder;
            // A reply bean is either a GoodsReply or, in every other case, cast to GoodsReplyInfo.
            // Any other bean type reaching a reply holder throws ClassCastException.
            if (bean instanceof GoodsReply){
                GoodsReply reply = (GoodsReply) bean;
                PicLoadUtils.loadCirclePic(mContext, reply.getUserHeader(), vh.cmt_head);
                vh.cmt_name.setText(reply.getUserName());
                vh.cmt_time.setText(StringUtil.getFriendlyTime(reply.getCreateTime()));
                vh.cmt_content.setText(reply.getReplyContent());
                // Labels the reply with its adapter position plus a floor suffix. With the goods
                // card at index 0, the first reply reads 1.
                vh.cmt_pos.setText(position+"楼");


            }else{
                // cmt_pos is not written in this branch.
                final GoodsReplyInfo replyInfo = (GoodsReplyInfo) bean;
                PicLoadUtils.loadCirclePic(mContext, replyInfo.getHeadPicture(), vh.cmt_head);
                vh.cmt_name.setText(replyInfo.getAuthor());
                vh.cmt_time.setText(StringUtil.getFriendlyTime(replyInfo.getCreateTime()));
                vh.cmt_content.setText(replyInfo.getReplyContent());
            }

        }
    }

    /**
     * Pulls the same card fields out of either bean shape into locals, then fills the views once.
     * A bean of neither type leaves every local at its default: texts are set to null, the price
     * formats zero, and the status badge is hidden.
     */
    private void bindGoodsViewHolder(RecyclerView.ViewHolder holder, TradeDetailBean bean) {
        final GoodsViewHolder vh = (GoodsViewHolder) holder;
        List<String> imgUrls = null;
        String goodsTitle = null;
        double goodsPrice = 0;
        String goodsContact = null;
        String phone = null;
        String contactPhone = null;
        String goodsDesc = null;

        // -1 marks that no bean supplied a status, and the status check below treats it like
        // status 1.
        int goodsStatus = -1;
        String headerPic = null;
        String userName = null;

        if (bean instanceof AppGoods) {
            final AppGoods appGoods = (AppGoods) bean;
            imgUrls = appGoods.getGoodsPicUrls();
            goodsTitle = appGoods.getGoodsTitle();
            goodsPrice = appGoods.getGoodsPrice();
            goodsContact = appGoods.getGoodsContact();
            contactPhone = appGoods.getContactPhone();
            goodsDesc = appGoods.getGoodsDesc();

            goodsStatus = appGoods.getGoodsStatus();
            headerPic = appGoods.getHeaderPic();
            userName = appGoods.getUserName();
        } else if (bean instanceof MyGoodsInfo) {
            MyGoodsInfo myGoodsInfo = (MyGoodsInfo) bean;
            imgUrls = new ArrayList<>();
            // MyGoodsInfo holds picture objects, so their URLs are copied into a new list to match
            // the AppGoods shape.
            for (GoodsPicture goodsPicture : myGoodsInfo.getGoodsPictures()) {
                imgUrls.add(goodsPicture.getPictureUrl());
            }

            goodsTitle = myGoodsInfo.getGoodsTitle();
            goodsPrice = myGoodsInfo.getGoodsPrice();
            goodsContact = myGoodsInfo.getGoodsContact();
            contactPhone = myGoodsInfo.getContactPhone();
            goodsDesc = myGoodsInfo.getGoodsDesc();

            goodsStatus = myGoodsInfo.getGoodsStatus();
            headerPic = myGoodsInfo.getUserHead();
            userName = myGoodsInfo.getAuthor();
        }

        // The pager adapter is built and given URLs only on the first goods bind. Later binds
        // reuse it without passing new data.
        if (imgVpAdapter==null) {
            imgVpAdapter = new ActivityVPAapter(mContext, R.drawable.transaction_mr_big);
            imgVpAdapter.setDatas(imgUrls);
        }
        // Attaches the adapter only when this pager has none yet, so a rebound holder keeps the
        // one it already has.
        if (vh.vp_images.getAdapter()==null)
            vh.vp_images.setAdapter(imgVpAdapter);

        // Dots are rebuilt from scratch on each bind so their count equals the number of image
        // URLs. A null or empty list yields no dots.
        vh.mLlAddiamge.removeAllViews();
        int size = imgUrls == null || imgUrls.isEmpty() ? 0 : imgUrls.size();
        for (int i = 0; i < size; i++) {

            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.shape_point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Every dot but the first gets a 20 px left margin, so three images give three
                // dots separated by two 20 px gaps.
                layoutParams.leftMargin = 20;
            }
            vh.mLlAddiamge.addView(imageView, layoutParams);
        }
        // Highlights the dot recorded in lastPoint, which may come from an earlier card's page. An
        // index beyond the last dot highlights none.
        setPoint(vh.mLlAddiamge, lastPoint);

        // Selecting a page moves the highlight to that page's dot. This listener is added on every
        // bind of the card.
        vh.vp_images.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPoint(vh.mLlAddiamge, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        PicLoadUtils.loadCirclePic(mContext, headerPic, vh.iv_detail_head);
        vh.tv_detail_nickname.setText(userName);

        vh.tv_detail_title.setText(goodsTitle);
        vh.tv_detail_price.setText(StringUtil.formatPriceCny(goodsPrice));
        vh.tv_detail_name.setText(goodsContact);
        // The text view shows the masked number from phoneHide, while the unmasked number goes on
        // the call button's tag.
        phone = PhoneUtils.phoneHide(contactPhone);
        vh.tv_detail_phone.setText(phone);
        
        // Hidden first so a null or empty description shows nothing, then made visible only when
        // there is text.
        vh.tv_detail_desc.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goodsDesc)) {
            vh.tv_detail_desc.setText(goodsDesc);
            vh.tv_detail_desc.setVisibility(View.VISIBLE);
        }

        vh.mIvCall.setTag(contactPhone);
        // The gap under the card shows only when at least one more row follows it.
        vh.view_gap.setVisibility(getItemCount() > 1 ? View.VISIBLE : View.GONE);

        // Status 1 and the no-bean -1 hide the badge, and 3 and 2 pick their drawables. Any other
        // value shows the badge with whatever image it last held.
        if (goodsStatus == -1 || goodsStatus == 1) {
            vh.iv_state.setVisibility(View.GONE);
        } else {
            if (goodsStatus == 3) {
                vh.iv_state.setImageResource(R.drawable.cancel);
            } else if (goodsStatus == 2) {
                vh.iv_state.setImageResource(R.drawable.sale);
            }
            vh.iv_state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both yield zero; otherwise the list size is returned.
        return mList == null || mList.isEmpty() ? 0 : mList.size();
    }

    /**
     * Holder for the goods card. ButterKnife fills the annotated fields from item_detail_goods in
     * the constructor, so every id must exist in that layout.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_images)
        RelativeLayout layout_images;
        @Bind(R.id.vp_images)
        ViewPager vp_images;

        @Bind(R.id.ll_addiamge)
        LinearLayout mLlAddiamge;

        @Bind(R.id.tv_detail_title)
        TextView tv_detail_title;

        @Bind(R.id.tv_detail_price)
        TextView tv_detail_price;

        @Bind(R.id.tv_detail_name)
        TextView tv_detail_name;

        @Bind(R.id.tv_detail_phone)
        TextView tv_detail_phone;

        @Bind(R.id.iv_call)
        ImageView mIvCall;

        @Bind(R.id.tv_detail_desc)
        TextView tv_detail_desc;
        
        @Bind(R.id.iv_state)
        ImageView iv_state;

        @Bind(R.id.view_gap)
        View view_gap;

        @Bind(R.id.iv_detail_head)
        ImageView iv_detail_head;

        @Bind(R.id.tv_detail_nickname)
        TextView tv_detail_nickname;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Index of the highlighted dot, shared by all goods cards this adapter binds and updated by
     * every setPoint call.
     */
    private int lastPoint;

    /**
     * Records the point, then paints child i as selected when i equals it and as normal otherwise.
     * For example, with three dots and point 1, only the middle dot is selected. Every child is
     * cast to ImageView, so only dots may be added to this layout.
     */
    private void setPoint(LinearLayout mLlAddiamge, int point) {
        lastPoint = point;
        int childCount = mLlAddiamge.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView child = (ImageView) mLlAddiamge.getChildAt(i);
            if (i == point) {
                child.setImageResource(R.drawable.shape_point_selected);
            } else {
                child.setImageResource(R.drawable.shape_point_normal);
            }
        }
    }

    /**
     * Holder for a reply row, bound from item_detail_reply in its constructor.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cmt_head)
        ImageView cmt_head;

        @Bind(R.id.cmt_name)
        TextView cmt_name;

        @Bind(R.id.cmt_time)
        TextView cmt_time;

        @Bind(R.id.cmt_content)
        TextView cmt_content;

        @Bind(R.id.cmt_pos)
        TextView cmt_pos;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
