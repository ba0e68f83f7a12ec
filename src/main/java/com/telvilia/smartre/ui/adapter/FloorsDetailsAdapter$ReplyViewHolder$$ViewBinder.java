/*
 * Binds the single reply TextView of a ReplyViewHolder and clears it on unbind. bind requires that
 * view to exist in source and to be a TextView.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class FloorsDetailsAdapter$ReplyViewHolder$$ViewBinder<T extends FloorsDetailsAdapter.ReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_commmon_floor, "field 'mTvCommmonFloor'");
    target.mTvCommmonFloor = finder.castView(view, R.id.tv_commmon_floor, "field 'mTvCommmonFloor'");
  }

  @Override
  public void unbind(T target) {
    target.mTvCommmonFloor = null;
  }
}
