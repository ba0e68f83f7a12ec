/*
 * Links a FeeTitleViewHolder to its row layout. bind looks up the tv_type and checkbox views in
 * the source by id, casts them to the holder's field types and stores them. unbind clears both
 * fields, so the holder no longer refers to those views.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class PaidAdapter$FeeTitleViewHolder$$ViewBinder<T extends PaidAdapter.FeeTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.checkbox = null;
  }
}
