/*
 * Binds the repair-list row holder for ButterKnife. bind looks up each view of the inflated row by
 * id and stores it in the matching holder field, and unbind clears those same fields.
 * ButterKnife.bind, called from the holder's constructor, runs bind once for each created holder.
 * The set of fields assigned here must therefore match the @Bind fields declared on the holder.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.SwipeMenuLayout;

/**
 * The bound T lets this binder serve the holder or any subclass of it. The finder hides whether
 * source is a View, an Activity or a Dialog.
 */
public class RepairCenterAdapter$ViewHolder$$ViewBinder<T extends RepairCenterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs every lookup in a fixed sequence and reuses one local view variable. Each pair of lines
   * first finds the view by id and then casts it to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this field description if the layout lacks the id, so a missing
    // id fails when the holder is created rather than leaving a null field for later.
    view = (View) finder.findRequiredView(source, R.id.view_head, "field 'mViewHead'");
    // castView reports the same id and field on a type mismatch, for example if view_head were not
    // a LinearLayout.
    target.mViewHead = (LinearLayout) finder.castView(view, R.id.view_head, "field 'mViewHead'");
    view = (View) finder.findRequiredView(source, R.id.iv_item_repair_center, "field 'mIvItemRepairCenter'");
    target.mIvItemRepairCenter = (ImageView) finder.castView(view, R.id.iv_item_repair_center, "field 'mIvItemRepairCenter'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_area, "field 'mTvItemRepairCenterArea'");
    target.mTvItemRepairCenterArea = (TextView) finder.castView(view, R.id.tv_item_repair_center_area, "field 'mTvItemRepairCenterArea'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_state, "field 'mTvItemRepairCenterState'");
    target.mTvItemRepairCenterState = (TextView) finder.castView(view, R.id.tv_item_repair_center_state, "field 'mTvItemRepairCenterState'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_type, "field 'mTvItemRepairCenterType'");
    target.mTvItemRepairCenterType = (TextView) finder.castView(view, R.id.tv_item_repair_center_type, "field 'mTvItemRepairCenterType'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_details, "field 'mTvItemRepairCenterDetails'");
    target.mTvItemRepairCenterDetails = (TextView) finder.castView(view, R.id.tv_item_repair_center_details, "field 'mTvItemRepairCenterDetails'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_evaluate, "field 'mTvItemRepairCenterEvaluate'");
    target.mTvItemRepairCenterEvaluate = (TextView) finder.castView(view, R.id.tv_item_repair_center_evaluate, "field 'mTvItemRepairCenterEvaluate'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_reminder, "field 'mTv_item_repair_center_reminder'");
    target.mTv_item_repair_center_reminder = (TextView) finder.castView(view, R.id.tv_item_repair_center_reminder, "field 'mTv_item_repair_center_reminder'");
    view = (View) finder.findRequiredView(source, R.id.tv_item_repair_center_cancel, "field 'tv_item_repair_center_cancel'");
    target.tv_item_repair_center_cancel = (TextView) finder.castView(view, R.id.tv_item_repair_center_cancel, "field 'tv_item_repair_center_cancel'");
    view = (View) finder.findRequiredView(source, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
    target.swipeMenuLayout = (SwipeMenuLayout) finder.castView(view, R.id.swipeMenuLayout, "field 'swipeMenuLayout'");
    // tv_delete is declared as a plain View, so it is assigned without castView.
    view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = view;
  }

  /**
   * Clears all eleven fields that bind sets, which releases the row views from the holder; they
   * stay null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.mViewHead = null;
    target.mIvItemRepairCenter = null;
    target.mTvItemRepairCenterArea = null;
    target.mTvItemRepairCenterState = null;
    target.mTvItemRepairCenterType = null;
    target.mTvItemRepairCenterDetails = null;
    target.mTvItemRepairCenterEvaluate = null;
    target.mTv_item_repair_center_reminder = null;
    target.tv_item_repair_center_cancel = null;
    target.swipeMenuLayout = null;
    target.tv_delete = null;
  }
}
