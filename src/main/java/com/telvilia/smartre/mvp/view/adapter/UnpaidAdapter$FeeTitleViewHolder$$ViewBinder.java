/*
 * Binds a FeeTitleViewHolder's checkbox and tv_type fields to the views with those ids under the
 * given source.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class UnpaidAdapter$FeeTitleViewHolder$$ViewBinder<T extends UnpaidAdapter.FeeTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent, so both views
    // must exist in the title layout.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields lets the holder drop its view references.
    target.checkbox = null;
    target.tv_type = null;
  }
}
