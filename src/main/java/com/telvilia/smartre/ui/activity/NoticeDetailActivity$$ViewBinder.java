/*
 * Binds the four annotated view fields of NoticeDetailActivity from the layout and clears them
 * again. bind looks up each id through the Finder and casts the view to the field's type. The
 * Finder's message quotes the field name when a view is missing. unbind nulls the same four
 * fields, and the activity's request callbacks check mLslLayout for null before touching any view.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.JustifyTextView;
import com.telvilia.smartre.views.LoadStateLayout;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required, so a layout that lacks one stops binding here instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.tv_notice_detail_title, "field 'mTvNoticeDetailTitle'");
    target.mTvNoticeDetailTitle = finder.castView(view, R.id.tv_notice_detail_title, "field 'mTvNoticeDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_notice_detail_content, "field 'mTvNoticeDetailContent'");
    target.mTvNoticeDetailContent = finder.castView(view, R.id.tv_notice_detail_content, "field 'mTvNoticeDetailContent'");
    view = finder.findRequiredView(source, R.id.tv_notice_detail_time, "field 'mTvNoticeDetailTime'");
    target.mTvNoticeDetailTime = finder.castView(view, R.id.tv_notice_detail_time, "field 'mTvNoticeDetailTime'");
  }

  @Override
  public void unbind(T target) {
    target.mLslLayout = null;
    target.mTvNoticeDetailTitle = null;
    target.mTvNoticeDetailContent = null;
    target.mTvNoticeDetailTime = null;
  }
}
