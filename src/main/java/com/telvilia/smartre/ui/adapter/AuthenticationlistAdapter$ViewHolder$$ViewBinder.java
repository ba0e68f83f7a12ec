/*
 * Connects one authentication list row's views to the holder's fields, and clears them again. bind
 * looks up each id in the source through the Finder, which demands that the view exist, then casts
 * it to the field's declared type. unbind nulls the same seven fields, so the holder no longer
 * refers to the row once it is released.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.SwipeMenuLayout;

public class AuthenticationlistAdapter$ViewHolder$$ViewBinder<T extends AuthenticationlistAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is passed along with each id so that a failed lookup or cast can report
   * which field it was filling.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_house_number, "field 'mTvHouseNumber'");
    target.mTvHouseNumber = finder.castView(view, R.id.tv_house_number, "field 'mTvHouseNumber'");
    view = finder.findRequiredView(source, R.id.tv_id_number, "field 'mTvIdNumber'");
    target.mTvIdNumber = finder.castView(view, R.id.tv_id_number, "field 'mTvIdNumber'");
    view = finder.findRequiredView(source, R.id.tv_authen_state, "field 'mTvAuthenState'");
    target.mTvAuthenState = finder.castView(view, R.id.tv_authen_state, "field 'mTvAuthenState'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view = finder.findRequiredView(source, R.id.sm_authen, "field 'mSmAuthen'");
    target.mSmAuthen = finder.castView(view, R.id.sm_authen, "field 'mSmAuthen'");
    view = finder.findRequiredView(source, R.id.ll_authen, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll_authen, "field 'mLinearLayout'");
    // iv_next is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.iv_next, "field 'iv_next'");
    target.iv_next = view;
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTvHouseNumber = null;
    target.mTvIdNumber = null;
    target.mTvAuthenState = null;
    target.mTvDelete = null;
    target.mSmAuthen = null;
    target.mLinearLayout = null;
    target.iv_next = null;
  }
}
