/*
 * Connects the goods card holder of the trade detail list to its layout. bind looks up each of
 * thirteen views by resource id in the source and stores it in the matching holder field, and
 * unbind sets the same fields back to null. The holder's constructor calls ButterKnife.bind, which
 * reaches bind here, so both methods must cover the same fields as the holder declares.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TradeDetailAdapter$GoodsViewHolder$$ViewBinder<T extends TradeDetailAdapter.GoodsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here with the field name
   * from the message, rather than leaving a null field. castView then casts the view to the
   * field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field and only appears in the error text when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.layout_images, "field 'layout_images'");
    target.layout_images = finder.castView(view, R.id.layout_images, "field 'layout_images'");
    view = finder.findRequiredView(source, R.id.vp_images, "field 'vp_images'");
    target.vp_images = finder.castView(view, R.id.vp_images, "field 'vp_images'");
    view = finder.findRequiredView(source, R.id.ll_addiamge, "field 'mLlAddiamge'");
    target.mLlAddiamge = finder.castView(view, R.id.ll_addiamge, "field 'mLlAddiamge'");
    view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'tv_detail_title'");
    target.tv_detail_title = finder.castView(view, R.id.tv_detail_title, "field 'tv_detail_title'");
    view = finder.findRequiredView(source, R.id.tv_detail_price, "field 'tv_detail_price'");
    target.tv_detail_price = finder.castView(view, R.id.tv_detail_price, "field 'tv_detail_price'");
    view = finder.findRequiredView(source, R.id.tv_detail_name, "field 'tv_detail_name'");
    target.tv_detail_name = finder.castView(view, R.id.tv_detail_name, "field 'tv_detail_name'");
    view = finder.findRequiredView(source, R.id.tv_detail_phone, "field 'tv_detail_phone'");
    target.tv_detail_phone = finder.castView(view, R.id.tv_detail_phone, "field 'tv_detail_phone'");
    view = finder.findRequiredView(source, R.id.iv_call, "field 'mIvCall'");
    target.mIvCall = finder.castView(view, R.id.iv_call, "field 'mIvCall'");
    view = finder.findRequiredView(source, R.id.tv_detail_desc, "field 'tv_detail_desc'");
    target.tv_detail_desc = finder.castView(view, R.id.tv_detail_desc, "field 'tv_detail_desc'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'iv_state'");
    target.iv_state = finder.castView(view, R.id.iv_state, "field 'iv_state'");
    // view_gap is declared as a plain View, so it takes the found view directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.view_gap, "field 'view_gap'");
    target.view_gap = view;
    view = finder.findRequiredView(source, R.id.iv_detail_head, "field 'iv_detail_head'");
    target.iv_detail_head = finder.castView(view, R.id.iv_detail_head, "field 'iv_detail_head'");
    view = finder.findRequiredView(source, R.id.tv_detail_nickname, "field 'tv_detail_nickname'");
    target.tv_detail_nickname = finder.castView(view, R.id.tv_detail_nickname, "field 'tv_detail_nickname'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the views. The order mirrors bind, but
    // nothing depends on it.
    target.layout_images = null;
    target.vp_images = null;
    target.mLlAddiamge = null;
    target.tv_detail_title = null;
    target.tv_detail_price = null;
    target.tv_detail_name = null;
    target.tv_detail_phone = null;
    target.mIvCall = null;
    target.tv_detail_desc = null;
    target.iv_state = null;
    target.view_gap = null;
    target.iv_detail_head = null;
    target.tv_detail_nickname = null;
  }
}
