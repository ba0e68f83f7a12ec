/*
 * Generated Butter Knife binder that wires the notice detail screen's content text, time text and
 * load-state layout into the activity's package-visible fields. bind looks up each view by id in
 * the source, casts it to the field's type and assigns it, and unbind nulls the same three fields
 * so the activity stops holding its views.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.JustifyTextView;
import com.telvilia.smartre.views.LoadStateLayout;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class SystemNoticeDetailActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks one of these ids fails here instead of
   * leaving a null field. The quoted string names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_system_notice_detail_content, "field 'mTvSystemNoticeDetailContent'");
    target.mTvSystemNoticeDetailContent = finder.castView(view, R.id.tv_system_notice_detail_content, "field 'mTvSystemNoticeDetailContent'");
    view = finder.findRequiredView(source, R.id.tv_system_notice_detail_time, "field 'mTvSystemNoticeDetailTime'");
    target.mTvSystemNoticeDetailTime = finder.castView(view, R.id.tv_system_notice_detail_time, "field 'mTvSystemNoticeDetailTime'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvSystemNoticeDetailContent = null;
    target.mTvSystemNoticeDetailTime = null;
    target.mLslLayout = null;
  }
}
