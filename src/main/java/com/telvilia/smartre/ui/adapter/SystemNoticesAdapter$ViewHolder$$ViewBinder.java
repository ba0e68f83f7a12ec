/*
 * Connects the four views of a system notice row to SystemNoticesAdapter.ViewHolder fields: bind
 * looks each one up by id and casts it, and unbind nulls the same fields.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class SystemNoticesAdapter$ViewHolder$$ViewBinder<T extends SystemNoticesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description when its id is missing, so the row layout
   * must define all four ids, including the container layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_system_notices_type, "field 'mTvItemSystemNoticesType'");
    target.mTvItemSystemNoticesType = finder.castView(view, R.id.tv_item_system_notices_type, "field 'mTvItemSystemNoticesType'");
    view = finder.findRequiredView(source, R.id.tv_item_system_notices_time, "field 'mTvItemSystemNoticesTime'");
    target.mTvItemSystemNoticesTime = finder.castView(view, R.id.tv_item_system_notices_time, "field 'mTvItemSystemNoticesTime'");
    view = finder.findRequiredView(source, R.id.tv_item_system_notices_content, "field 'mTvItemSystemNoticesContent'");
    target.mTvItemSystemNoticesContent = finder.castView(view, R.id.tv_item_system_notices_content, "field 'mTvItemSystemNoticesContent'");
    view = finder.findRequiredView(source, R.id.ll_item_system_notices, "field 'mLlItemSystemNotices'");
    target.mLlItemSystemNotices = finder.castView(view, R.id.ll_item_system_notices, "field 'mLlItemSystemNotices'");
  }

  /**
   * Only the holder's references are cleared; nothing is removed from the row.
   */
  @Override public void unbind(T target) {
    target.mTvItemSystemNoticesType = null;
    target.mTvItemSystemNoticesTime = null;
    target.mTvItemSystemNoticesContent = null;
    target.mLlItemSystemNotices = null;
  }
}
