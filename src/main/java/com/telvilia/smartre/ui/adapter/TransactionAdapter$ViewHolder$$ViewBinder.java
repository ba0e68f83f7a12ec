/*
 * Attaches the five views of a goods list row by resource id in bind and clears them in unbind:
 * the clickable root layout, thumbnail, title, price and status tag. A missing or mistyped view
 * makes bind throw with the field name given in the description.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TransactionAdapter$ViewHolder$$ViewBinder<T extends TransactionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conslayout, "field 'mConstraintLayout'");
    target.mConstraintLayout = finder.castView(view, R.id.conslayout, "field 'mConstraintLayout'");
    view = finder.findRequiredView(source, R.id.iv_tran, "field 'mIvTran'");
    target.mIvTran = finder.castView(view, R.id.iv_tran, "field 'mIvTran'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_biao, "field 'mTvBiao'");
    target.mTvBiao = finder.castView(view, R.id.tv_biao, "field 'mTvBiao'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind set, so the holder drops its view references when unbound.
    target.mConstraintLayout = null;
    target.mIvTran = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvBiao = null;
  }
}
