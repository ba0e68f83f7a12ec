/*
 * Connects the views of a RepairDetailActivity layout to the activity's fields, and later detaches
 * them. bind looks up each view id in the source through ButterKnife's Finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same thirty fields back to
 * null. Every lookup is required, so bind can only succeed once the source's view tree contains
 * all these ids. unbind pairs with it for when the views are no longer used.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

/**
 * Generic over T, so the same binder works for RepairDetailActivity and any subclass of it.
 * ButterKnife finds it by the $$ViewBinder name suffix and, for an activity, passes that activity
 * as both target and source.
 */
public class RepairDetailActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.RepairDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines first finds the view, failing with
    // the quoted field description if the id is absent. It then casts the view to the field's
    // type, which fails with the same description on a type mismatch. The description strings only
    // feed those error messages, so they can differ from the id, as 'mTvRepairDetailTimeComplete'
    // does for tv_repair_detail_time_complete.
    View view;
    view = finder.findRequiredView(source, R.id.ll_repair_detail_cancel, "field 'll_repair_detail_cancel'");
    target.ll_repair_detail_cancel = finder.castView(view, R.id.ll_repair_detail_cancel, "field 'll_repair_detail_cancel'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_cancel, "field 'tv_repair_detail_time_cancel'");
    target.tv_repair_detail_time_cancel = finder.castView(view, R.id.tv_repair_detail_time_cancel, "field 'tv_repair_detail_time_cancel'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_complete, "field 'mTvRepairDetailTimeComplete'");
    target.mTvRepairDetailTimeComplete = finder.castView(view, R.id.tv_repair_detail_time_complete, "field 'mTvRepairDetailTimeComplete'");
    view = finder.findRequiredView(source, R.id.ll_repair_detail_complete, "field 'mLlRepairDetailComplete'");
    target.mLlRepairDetailComplete = finder.castView(view, R.id.ll_repair_detail_complete, "field 'mLlRepairDetailComplete'");
    // mViewLine and mViewLine2 are declared as plain View, so the found view is assigned directly
    // with no cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mViewLine = view;
    view = finder.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
    target.mViewLine2 = view;
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_receiver, "field 'mTvRepairDetailTimeReceiver'");
    target.mTvRepairDetailTimeReceiver = finder.castView(view, R.id.tv_repair_detail_time_receiver, "field 'mTvRepairDetailTimeReceiver'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_type_receiver, "field 'mTvRepairDetailTypeReceiver'");
    target.mTvRepairDetailTypeReceiver = finder.castView(view, R.id.tv_repair_detail_type_receiver, "field 'mTvRepairDetailTypeReceiver'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_desc_receiver, "field 'mTvRepairDetailDescReceiver'");
    target.mTvRepairDetailDescReceiver = finder.castView(view, R.id.tv_repair_detail_desc_receiver, "field 'mTvRepairDetailDescReceiver'");
    view = finder.findRequiredView(source, R.id.ll_repair_detail_receive, "field 'mLlRepairDetailReceive'");
    target.mLlRepairDetailReceive = finder.castView(view, R.id.ll_repair_detail_receive, "field 'mLlRepairDetailReceive'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_wait, "field 'mTvRepairDetailTimeWait'");
    target.mTvRepairDetailTimeWait = finder.castView(view, R.id.tv_repair_detail_time_wait, "field 'mTvRepairDetailTimeWait'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_type_wait, "field 'mTvRepairDetailTypeWait'");
    target.mTvRepairDetailTypeWait = finder.castView(view, R.id.tv_repair_detail_type_wait, "field 'mTvRepairDetailTypeWait'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_desc_wait, "field 'mTvRepairDetailDescWait'");
    target.mTvRepairDetailDescWait = finder.castView(view, R.id.tv_repair_detail_desc_wait, "field 'mTvRepairDetailDescWait'");
    view = finder.findRequiredView(source, R.id.ll_repair_detail_wait, "field 'mLlRepairDetailWait'");
    target.mLlRepairDetailWait = finder.castView(view, R.id.ll_repair_detail_wait, "field 'mLlRepairDetailWait'");
    // The cast here targets the custom LoadStateLayout. The layout must declare that class, or a
    // subclass of it, under lsl_layout, or castView fails during bind.
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_number, "field 'mTvRepairDetailNumber'");
    target.mTvRepairDetailNumber = finder.castView(view, R.id.tv_repair_detail_number, "field 'mTvRepairDetailNumber'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_order, "field 'mTvRepairDetailTimeOrder'");
    target.mTvRepairDetailTimeOrder = finder.castView(view, R.id.tv_repair_detail_time_order, "field 'mTvRepairDetailTimeOrder'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_repairer, "field 'mTvRepairDetailRepairer'");
    target.mTvRepairDetailRepairer = finder.castView(view, R.id.tv_repair_detail_repairer, "field 'mTvRepairDetailRepairer'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_phone_repairer, "field 'mTvRepairDetailPhoneRepairer'");
    target.mTvRepairDetailPhoneRepairer = finder.castView(view, R.id.tv_repair_detail_phone_repairer, "field 'mTvRepairDetailPhoneRepairer'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_repair_man, "field 'mTvRepairDetailRepairMan'");
    target.mTvRepairDetailRepairMan = finder.castView(view, R.id.tv_repair_detail_repair_man, "field 'mTvRepairDetailRepairMan'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_area, "field 'mTvRepairDetailArea'");
    target.mTvRepairDetailArea = finder.castView(view, R.id.tv_repair_detail_area, "field 'mTvRepairDetailArea'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_phone, "field 'mTvRepairDetailPhone'");
    target.mTvRepairDetailPhone = finder.castView(view, R.id.tv_repair_detail_phone, "field 'mTvRepairDetailPhone'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_type, "field 'mTvRepairDetailType'");
    target.mTvRepairDetailType = finder.castView(view, R.id.tv_repair_detail_type, "field 'mTvRepairDetailType'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_time_repair, "field 'mTvRepairDetailTimeRepair'");
    target.mTvRepairDetailTimeRepair = finder.castView(view, R.id.tv_repair_detail_time_repair, "field 'mTvRepairDetailTimeRepair'");
    view = finder.findRequiredView(source, R.id.tv_repair_detail_desc_repair, "field 'mTvRepairDetailDescRepair'");
    target.mTvRepairDetailDescRepair = finder.castView(view, R.id.tv_repair_detail_desc_repair, "field 'mTvRepairDetailDescRepair'");
    // This target is a RecyclerView, which the activity later fills with a three-column image grid
    // in addImage.
    view = finder.findRequiredView(source, R.id.rv_repair_detail_addimage, "field 'mRvRepairDetailAddimage'");
    target.mRvRepairDetailAddimage = finder.castView(view, R.id.rv_repair_detail_addimage, "field 'mRvRepairDetailAddimage'");
    view = finder.findRequiredView(source, R.id.ll_repair_detail_repairer_info, "field 'mLlRepairDetailRepairerInfo'");
    target.mLlRepairDetailRepairerInfo = finder.castView(view, R.id.ll_repair_detail_repairer_info, "field 'mLlRepairDetailRepairerInfo'");
    view = finder.findRequiredView(source, R.id.iv_repair_detail_call, "field 'mIvRepairDetailCall'");
    target.mIvRepairDetailCall = finder.castView(view, R.id.iv_repair_detail_call, "field 'mIvRepairDetailCall'");
    view = finder.findRequiredView(source, R.id.iv_repair_detail_point_two, "field 'mIvRepairDetailPointTwo'");
    target.mIvRepairDetailPointTwo = finder.castView(view, R.id.iv_repair_detail_point_two, "field 'mIvRepairDetailPointTwo'");
    view = finder.findRequiredView(source, R.id.iv_repair_detail_point_one, "field 'mIvRepairDetailPointOne'");
    target.mIvRepairDetailPointOne = finder.castView(view, R.id.iv_repair_detail_point_one, "field 'mIvRepairDetailPointOne'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each reference lets the activity drop its hold on the view tree. Any code that
    // reads these fields after unbind gets null. So callbacks that may still fire have to be
    // stopped first, which the activity's onDestroy does by disposing its request before
    // unbinding.
    target.ll_repair_detail_cancel = null;
    target.tv_repair_detail_time_cancel = null;
    target.mTvRepairDetailTimeComplete = null;
    target.mLlRepairDetailComplete = null;
    target.mViewLine = null;
    target.mViewLine2 = null;
    target.mTvRepairDetailTimeReceiver = null;
    target.mTvRepairDetailTypeReceiver = null;
    target.mTvRepairDetailDescReceiver = null;
    target.mLlRepairDetailReceive = null;
    target.mTvRepairDetailTimeWait = null;
    target.mTvRepairDetailTypeWait = null;
    target.mTvRepairDetailDescWait = null;
    target.mLlRepairDetailWait = null;
    target.mLslLayout = null;
    target.mTvRepairDetailNumber = null;
    target.mTvRepairDetailTimeOrder = null;
    target.mTvRepairDetailRepairer = null;
    target.mTvRepairDetailPhoneRepairer = null;
    target.mTvRepairDetailRepairMan = null;
    target.mTvRepairDetailArea = null;
    target.mTvRepairDetailPhone = null;
    target.mTvRepairDetailType = null;
    target.mTvRepairDetailTimeRepair = null;
    target.mTvRepairDetailDescRepair = null;
    target.mRvRepairDetailAddimage = null;
    target.mLlRepairDetailRepairerInfo = null;
    target.mIvRepairDetailCall = null;
    target.mIvRepairDetailPointTwo = null;
    target.mIvRepairDetailPointOne = null;
  }
}
