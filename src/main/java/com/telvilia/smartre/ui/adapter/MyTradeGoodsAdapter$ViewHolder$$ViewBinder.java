/*
 * Assigns each annotated field of MyTradeGoodsAdapter.ViewHolder from the inflated item view, and
 * clears them again in unbind. bind looks up every id as a required view, so a layout missing any
 * of these ids fails during binding rather than leaving a null field. castView checks each view
 * against its field's type, and the quoted field names are used in the resulting error messages.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.SwipeMenuLayout;

public class MyTradeGoodsAdapter$ViewHolder$$ViewBinder<T extends MyTradeGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The holder's fields have package access, which lets this class in the same package assign
    // them directly.
    view = (View) finder.findRequiredView(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
    target.swipeMenuLayout = (SwipeMenuLayout) finder.castView(view, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
    view = (View) finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    // contentView is declared as a plain View, so no cast is needed.
    target.contentView = view;
    view = (View) finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = (View) finder.findRequiredView(source, R.id.tv_modify, "field 'tv_modify'");
    target.tv_modify = (TextView) finder.castView(view, R.id.tv_modify, "field 'tv_modify'");
    view = (View) finder.findRequiredView(source, R.id.tv_finish, "field 'tv_finish'");
    target.tv_finish = (TextView) finder.castView(view, R.id.tv_finish, "field 'tv_finish'");
    view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (TextView) finder.castView(view, R.id.tv_state, "field 'tv_state'");
  }

  /**
   * Nulls every bound field so the holder no longer references the item views.
   */
  @Override public void unbind(T target) {
    target.swipeMenuLayout = null;
    target.contentView = null;
    target.iv_pic = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_modify = null;
    target.tv_finish = null;
    target.tv_state = null;
  }
}
