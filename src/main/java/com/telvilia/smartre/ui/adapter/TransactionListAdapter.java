/*
 * Lays out one list in three parts: a row per top goods title, then a 5dp spacer row, then a
 * single row holding a nested two-column grid of the common goods, which a TransactionAdapter
 * fills. getItemCount and getItemViewType share one position scheme, and onBindViewHolder
 * dispatches on it to setTop or setCommon. The setters swap in new lists and refresh the whole
 * list, and key and the common rows are also pushed into the nested adapter while one exists.
 * Tapping a top row opens TradeDetailActivity for a result, passing that row's goodsId.
 */
package com.telvilia.smartre.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.TopGoodsBean;
import com.telvilia.smartre.bean.findAllGoodsBean;
import com.telvilia.smartre.ui.activity.TradeDetailActivity;
import com.telvilia.smartre.utils.ConvertUtils;

import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter {
    /**
     * View type ids; their values only need to differ from one another.
     */
    private final int COMMON = 1;
    private final int SPAN = 22;
    private final int TOP = 99;
    /**
     * Passed to each TransactionAdapter made in setCommon, so a new key reaches the grid when the
     * common row is next bound.
     */
    private String key = "";
    private Activity mContext;
    private List<findAllGoodsBean.DataBean.RowsBean> mCommonrows;
    private List<TopGoodsBean.DataBean> mTopGoodsBeanData;
    /**
     * The nested adapter made by the most recent setCommon call; it stays null until the common
     * row has been bound once.
     */
    private TransactionAdapter mTransactionAdapter;

    public TransactionListAdapter(Activity context, List<findAllGoodsBean.DataBean.RowsBean> commonrows, List<TopGoodsBean.DataBean> topGoodsBeanData, String key) {
        mContext = context;
        mCommonrows = commonrows;
        this.key = key;
        mTopGoodsBeanData = topGoodsBeanData;
    }

    /**
     * Updates the stored key and the current nested adapter, but does not notify, so the outer
     * rows are not rebound.
     */
    public void setKey(String key) {
        this.key = key;
        if (mTransactionAdapter != null)
            mTransactionAdapter.setKey(key);
    }

    public List<findAllGoodsBean.DataBean.RowsBean> getCommonrows() {
        return mCommonrows;
    }

    /**
     * Also notifies, which rebinds the common row; that rebind builds a new TransactionAdapter
     * from mCommonrows anyway.
     */
    public void setCommonrows(List<findAllGoodsBean.DataBean.RowsBean> commonrows) {
        mCommonrows = commonrows;
        if (mTransactionAdapter != null)
            mTransactionAdapter.setCommonrows(mCommonrows);
        notifyDataSetChanged();
    }

    public List<TopGoodsBean.DataBean> getTopGoodsBeanData() {
        return mTopGoodsBeanData;
    }

    public void setTopGoodsBeanData(List<TopGoodsBean.DataBean> topGoodsBeanData) {
        mTopGoodsBeanData = topGoodsBeanData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = COMMON;
        if (mTopGoodsBeanData != null && mTopGoodsBeanData.size() != 0) {
            if (position < mTopGoodsBeanData.size()) {
                type = TOP;
            } else if (position == mTopGoodsBeanData.size()) {
                type = SPAN;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == COMMON) {
            View view = View.inflate(parent.getContext(), R.layout.item_rv, null);
            holder = new ViewHolder(view);
        } else if (viewType == SPAN) {
            View view = View.inflate(parent.getContext(), R.layout.item_empty, null);
            // The spacer is 5dp tall, converted to pixels for mContext, and wraps its content in
            // width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtils.dp2px(mContext, 5));
            view.setLayoutParams(layoutParams);
            holder = new EmptyViewHolder(view);
        } else if (TOP == viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_lv_sticks, null);
            TopViewHolder topViewHolder = new TopViewHolder(view);
            holder = topViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the position; SPAN rows need no binding and fall through both
        // checks.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TOP) {
            setTop(holder, position);
        }
        if (itemViewType == COMMON) {
            setCommon(holder, position);
        }
    }

    private void setCommon(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each bind makes a new two-column GridLayoutManager and a new TransactionAdapter over the
        // whole mCommonrows list, and the new adapter replaces mTransactionAdapter. This keeps
        // setKey and setCommonrows pointed at the adapter that is on screen.
        viewHolder.mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mTransactionAdapter = new TransactionAdapter(mContext, mCommonrows, key);
        viewHolder.mRv.setAdapter(mTransactionAdapter);
    }

    private void setTop(RecyclerView.ViewHolder holder, final int position) {
        TopViewHolder topViewHolder = (TopViewHolder) holder;
        topViewHolder.mTvTitleStick.setText(mTopGoodsBeanData.get(position).getGoodsTitle());
        // The listener captures the position at bind time and reads mTopGoodsBeanData only when
        // clicked, so it uses whatever list is current at that moment.
        topViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TradeDetailActivity.class);
                intent.putExtra("goodsId", mTopGoodsBeanData.get(position).getGoodsId());
                // Started from the Activity with request code 999, so the result comes back to
                // that Activity's onActivityResult.
                mContext.startActivityForResult(intent,999);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no top items, the count is 1 when there are common rows and 0 otherwise. With n top
        // items and a null common list, it is n. Otherwise it is n plus the spacer plus the common
        // row, even if the common list is empty, so n = 3 gives 5.
        int count = 0;
        if (mTopGoodsBeanData == null || mTopGoodsBeanData.size() == 0) {
            if (mCommonrows != null && mCommonrows.size() != 0) {
                count = 1;
            }
        } else {
            if (mCommonrows == null) {
                count = mTopGoodsBeanData.size();
            } else {
                count = mTopGoodsBeanData.size() + 1 + 1;
            }
        }
        return count;
    }

    /**
     * The single row that hosts the nested grid of common goods.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rv)
        RecyclerView mRv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The spacer row between the top items and the grid; it has no views to bind.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title_stick)
        TextView mTvTitleStick;

        TopViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
