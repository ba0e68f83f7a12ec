/*
 * Links the four views of an applicant row to the matching ViewHolder fields, then releases them
 * again. bind looks up each view by its id in the source and fails with the quoted field name if
 * the id is absent. It then casts the view to the field's declared type.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class ApplicantsAdapter$ViewHolder$$ViewBinder<T extends ApplicantsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.phone_num, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.iv_call, "field 'mIvCall'");
    target.mIvCall = finder.castView(view, R.id.iv_call, "field 'mIvCall'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'mTvPeopleNum'");
    target.mTvPeopleNum = finder.castView(view, R.id.tv_people_num, "field 'mTvPeopleNum'");
  }

  /**
   * Nulls the same four fields that bind assigned, so the holder no longer references the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mPhoneNum = null;
    target.mIvCall = null;
    target.mTvPeopleNum = null;
  }
}
