/*
 * Binds and clears the picture field of GridNineAdapter.ViewHolder; iv_item_nine_grid_pic is
 * required, so binding fails when the inflated item lacks it.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class GridNineAdapter$ViewHolder$$ViewBinder<T extends GridNineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_nine_grid_pic, "field 'mIvItemIssue'");
    target.mIvItemIssue = finder.castView(view, R.id.iv_item_nine_grid_pic, "field 'mIvItemIssue'");
  }

  @Override public void unbind(T target) {
    target.mIvItemIssue = null;
  }
}
