/*
 * Binds and clears the single title field of ForumCommonAdapter.ViewHolder1 for a pinned-topic
 * row; tv_title_stick is required, so a layout lacking it fails at bind time.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class ForumCommonAdapter$ViewHolder1$$ViewBinder<T extends ForumCommonAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_stick, "field 'mTvTitleStick'");
    target.mTvTitleStick = finder.castView(view, R.id.tv_title_stick, "field 'mTvTitleStick'");
  }

  @Override public void unbind(T target) {
    target.mTvTitleStick = null;
  }
}
