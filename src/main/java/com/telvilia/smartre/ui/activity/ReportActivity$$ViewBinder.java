/*
 * Wires ReportActivity's views and row clicks for ButterKnife. bind looks up each required view in
 * source, types it as the field's declared class and stores it in the matching field of target. It
 * then attaches a click listener to six report-reason rows, and every one of them forwards to the
 * single onViewClicked method. unbind clears the stored view fields but leaves the row listeners
 * on the views. bind must run before any of these fields are read, and unbind only after the
 * activity is done with them.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

/**
 * Generic over ReportActivity and its subclasses; the fields are written directly, so they must
 * stay accessible from this package rather than private.
 */
public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source, and its
    // error message names the quoted field. castView hands the view back typed as the field's
    // declared class, so a layout view of a different class makes the assignment fail with a cast
    // error.
    view = finder.findRequiredView(source, R.id.rg_report_first, "field 'mRgReportFirst'");
    target.mRgReportFirst = finder.castView(view, R.id.rg_report_first, "field 'mRgReportFirst'");
    view = finder.findRequiredView(source, R.id.rg_report_second, "field 'mRgReportSecond'");
    target.mRgReportSecond = finder.castView(view, R.id.rg_report_second, "field 'mRgReportSecond'");
    view = finder.findRequiredView(source, R.id.mrg_report, "field 'mMrgReport'");
    target.mMrgReport = finder.castView(view, R.id.mrg_report, "field 'mMrgReport'");
    view = finder.findRequiredView(source, R.id.rt_report_other, "field 'mRtReportOther'");
    target.mRtReportOther = finder.castView(view, R.id.rt_report_other, "field 'mRtReportOther'");
    view = finder.findRequiredView(source, R.id.tv_report_submit, "field 'mTvReportSubmit'");
    target.mTvReportSubmit = finder.castView(view, R.id.tv_report_submit, "field 'mTvReportSubmit'");
    view = finder.findRequiredView(source, R.id.tv_report_topic_title, "field 'mTvReportTopicTitle'");
    target.mTvReportTopicTitle = finder.castView(view, R.id.tv_report_topic_title, "field 'mTvReportTopicTitle'");
    view = finder.findRequiredView(source, R.id.iv_report_topic_head, "field 'mIvReportTopicHead'");
    target.mIvReportTopicHead = finder.castView(view, R.id.iv_report_topic_head, "field 'mIvReportTopicHead'");
    view = finder.findRequiredView(source, R.id.tv_report_topic_name, "field 'mTvReportTopicName'");
    target.mTvReportTopicName = finder.castView(view, R.id.tv_report_topic_name, "field 'mTvReportTopicName'");
    view = finder.findRequiredView(source, R.id.tv_report_topic_content, "field 'mTvReportTopicContent'");
    target.mTvReportTopicContent = finder.castView(view, R.id.tv_report_topic_content, "field 'mTvReportTopicContent'");
    view = finder.findRequiredView(source, R.id.ll_report_topic, "field 'mLlReportTopic'");
    target.mLlReportTopic = finder.castView(view, R.id.ll_report_topic, "field 'mLlReportTopic'");
    view = finder.findRequiredView(source, R.id.iv_report_floor_head, "field 'mIvReportFloorHead'");
    target.mIvReportFloorHead = finder.castView(view, R.id.iv_report_floor_head, "field 'mIvReportFloorHead'");
    view = finder.findRequiredView(source, R.id.tv_report_floor_username, "field 'mTvReportFloorUsername'");
    target.mTvReportFloorUsername = finder.castView(view, R.id.tv_report_floor_username, "field 'mTvReportFloorUsername'");
    view = finder.findRequiredView(source, R.id.tv_report_floor_content, "field 'mTvReportFloorContent'");
    target.mTvReportFloorContent = finder.castView(view, R.id.tv_report_floor_content, "field 'mTvReportFloorContent'");
    view = finder.findRequiredView(source, R.id.ll_report_floor, "field 'mLlReportFloor'");
    target.mLlReportFloor = finder.castView(view, R.id.ll_report_floor, "field 'mLlReportFloor'");
    // The six reason rows are looked up only to receive a listener, not stored; the quoted text
    // names the method in the error raised if a row is absent.
    view = finder.findRequiredView(source, R.id.ll_report_ad, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onViewClicked once. The clicked view p0 is passed on so that method
    // can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_vulgar, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_attack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_head, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_political, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_other, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the fourteen fields bind assigned; any use of them in target after this and
   * before a fresh bind finds null.
   */
  @Override public void unbind(T target) {
    target.mRgReportFirst = null;
    target.mRgReportSecond = null;
    target.mMrgReport = null;
    target.mRtReportOther = null;
    target.mTvReportSubmit = null;
    target.mTvReportTopicTitle = null;
    target.mIvReportTopicHead = null;
    target.mTvReportTopicName = null;
    target.mTvReportTopicContent = null;
    target.mLlReportTopic = null;
    target.mIvReportFloorHead = null;
    target.mTvReportFloorUsername = null;
    target.mTvReportFloorContent = null;
    target.mLlReportFloor = null;
  }
}
