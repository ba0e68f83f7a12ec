/*
 * Shows a list of goods rows, each with a thumbnail, price, status tag and a title in which
 * matches of the search key are colored. Rows come from mCommonrows, replaced by setCommonrows,
 * and the highlight text comes from key, replaced by setKey. Both setters redraw the whole list.
 * Tapping a row opens the trade detail screen for that goods id through the hosting Activity,
 * which expects a result back.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.findAllGoodsBean;
import com.telvilia.smartre.ui.activity.TradeDetailActivity;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransactionAdapter extends RecyclerView.Adapter {
    /**
     * Held as an Activity because row taps call startActivityForResult on it.
     */
    private Activity mContext;
    private List<findAllGoodsBean.DataBean.RowsBean> mCommonrows;

    /**
     * Search text to highlight. It must be non-null because highlightKeyword quotes it into a
     * regex.
     */
    private String key;

    public List<findAllGoodsBean.DataBean.RowsBean> getCommonrows() {
        return mCommonrows;
    }

    /**
     * Stores the list reference and redraws. getItemCount treats a null list as empty.
     */
    public void setCommonrows(List<findAllGoodsBean.DataBean.RowsBean> list) {
        mCommonrows = list;
        notifyDataSetChanged();
    }

    public TransactionAdapter(Activity context, List<findAllGoodsBean.DataBean.RowsBean> list, String key) {
        mContext = context;
        this.key = key;
        mCommonrows = list;
    }

    //创建item的视图，绑定视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_transaction, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    //关联视图数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The listener captures the position at bind time, so a tap opens the goods id that was at
        // that index when the row was bound. Request code 999 identifies the result in the hosting
        // Activity.
        viewHolder.mConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TradeDetailActivity.class);
                intent.putExtra("goodsId", mCommonrows.get(position).getGoodsId());

                mContext.startActivityForResult(intent, 999);
            }
        });

        highlightKeyword(viewHolder.mTvTitle, mCommonrows.get(position).getGoodsTitle());
        viewHolder.mTvPrice.setText(StringUtil.formatPriceCny(mCommonrows.get(position).getGoodsPrice()));

        // Status 2 and 3 show the tag with their labels. Status 1 hides the tag but keeps its
        // space, and any other value leaves the tag as an earlier bind set it.
        int goodsStatus = mCommonrows.get(position).getGoodsStatus();
        switch (goodsStatus) {
            case 2:
                viewHolder.mTvBiao.setText("已售出");
                viewHolder.mTvBiao.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.mTvBiao.setText("已取消");
                viewHolder.mTvBiao.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.mTvBiao.setVisibility(View.INVISIBLE);
            default:
                break;
        }

        // A null URL falls back to the small placeholder drawable instead of loading an image.
        if (mCommonrows.get(position).getGoodsPicUrl() != null) {
            PicLoadUtils.loadTransPic(mContext, mCommonrows.get(position).getGoodsPicUrl(), viewHolder.mIvTran);
        } else {
            viewHolder.mIvTran.setImageResource(R.drawable.transaction_mr_s);
        }
    }

    //记录总数
    @Override
    public int getItemCount() {
        return mCommonrows == null ? 0 : mCommonrows.size();
    }

    /**
     * Changing the key redraws every row, so all titles are highlighted against the new text.
     */
    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    private void highlightKeyword(TextView mTvTitle, String text) {

        SpannableString ss = new SpannableString(text);

        // Pattern.quote makes the key match literally, so characters such as '.' or '+' in the
        // search text are not treated as regex syntax.
        Pattern p = Pattern.compile(Pattern.quote(key));//正则表达式
        Matcher m = p.matcher(text);
        // Every non-overlapping match gets its own orange span. For example, key ab in the title
        // abcab colors ranges 0 to 2 and 3 to 5.
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvTitle.setText(ss);
    }


    //自定义ViewHolder类
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife fills these fields from item_transaction when the constructor runs, so each
         * id must exist in that layout.
         */
        @Bind(R.id.iv_tran)
        ImageView mIvTran;
        //商品名称
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        //商品价格
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_biao)
        TextView mTvBiao;
        @Bind(R.id.conslayout)
        ConstraintLayout mConstraintLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
