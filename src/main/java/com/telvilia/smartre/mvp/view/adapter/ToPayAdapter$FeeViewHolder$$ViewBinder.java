/*
 * Links the six TextView fields of ToPayAdapter's FeeViewHolder to views inside a row, and unlinks
 * them again. bind finds each view by its resource id in source, casts it to the field's type and
 * stores it on target. unbind sets all six fields back to null.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class ToPayAdapter$FeeViewHolder$$ViewBinder<T extends ToPayAdapter.FeeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each find is paired with the cast after it. The quoted text names the field in ButterKnife's
    // error when the id is absent or the view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tv_house'");
    target.tv_house = finder.castView(view, R.id.tv_house, "field 'tv_house'");
    view = finder.findRequiredView(source, R.id.tv_project, "field 'tv_project'");
    target.tv_project = finder.castView(view, R.id.tv_project, "field 'tv_project'");
    view = finder.findRequiredView(source, R.id.tv_lateFee, "field 'tv_lateFee'");
    target.tv_lateFee = finder.castView(view, R.id.tv_lateFee, "field 'tv_lateFee'");
    view = finder.findRequiredView(source, R.id.tv_totalFee, "field 'tv_totalFee'");
    target.tv_totalFee = finder.castView(view, R.id.tv_totalFee, "field 'tv_totalFee'");
  }

  @Override public void unbind(T target) {
    // Clearing these lets the row's views be released while the holder itself lives on.
    target.tv_time = null;
    target.tv_state = null;
    target.tv_house = null;
    target.tv_project = null;
    target.tv_lateFee = null;
    target.tv_totalFee = null;
  }
}
