/*
 * Fills the view fields of a PaidAdapter.FeeViewHolder from its row layout and clears them again.
 * bind fetches each required view by id from the source through the finder and casts it to the
 * field's declared type. The string argument names the field for the error reported when the id is
 * absent from the layout. unbind sets the same ten fields back to null.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.SwipeMenuLayout;

public class PaidAdapter$FeeViewHolder$$ViewBinder<T extends PaidAdapter.FeeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tv_house'");
    target.tv_house = finder.castView(view, R.id.tv_house, "field 'tv_house'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_lateFee, "field 'tv_lateFee'");
    target.tv_lateFee = finder.castView(view, R.id.tv_lateFee, "field 'tv_lateFee'");
    view = finder.findRequiredView(source, R.id.tv_totalFee, "field 'tv_totalFee'");
    target.tv_totalFee = finder.castView(view, R.id.tv_totalFee, "field 'tv_totalFee'");
    view = finder.findRequiredView(source, R.id.tv_toDetail, "field 'tv_toDetail'");
    // tv_toDetail and tv_del are declared as plain View fields, so the found view is stored
    // without a cast.
    target.tv_toDetail = view;
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tv_del'");
    target.tv_del = view;
    view = finder.findRequiredView(source, R.id.tv_send_receipt, "field 'tv_send_receipt'");
    target.tv_send_receipt = finder.castView(view, R.id.tv_send_receipt, "field 'tv_send_receipt'");
    // The swipe layout is bound as well, because the delete click handler in PaidAdapter closes
    // its menu through this field.
    view = finder.findRequiredView(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
    target.swipeMenuLayout = finder.castView(view, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
  }

  /**
   * Undoes every assignment made in bind, one field at a time.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_state = null;
    target.tv_house = null;
    target.tv_project = null;
    target.tv_lateFee = null;
    target.tv_totalFee = null;
    target.tv_toDetail = null;
    target.tv_del = null;
    target.tv_send_receipt = null;
    target.swipeMenuLayout = null;
  }
}
