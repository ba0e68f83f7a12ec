/*
 * Binds the seven view fields of a FeeViewHolder (the checkbox image and six text views) to the
 * views with matching ids under the given source. Each field takes two steps: look up the required
 * view, then cast it to the field's declared type. unbind clears the same seven fields.
 */
package com.telvilia.smartre.mvp.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class UnpaidAdapter$FeeViewHolder$$ViewBinder<T extends UnpaidAdapter.FeeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id missing from the bill row layout makes findRequiredView fail with the quoted field
    // name, so layout and holder must stay in step.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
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

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to one method must be added to the
    // other.
    target.checkbox = null;
    target.tv_time = null;
    target.tv_state = null;
    target.tv_house = null;
    target.tv_project = null;
    target.tv_lateFee = null;
    target.tv_totalFee = null;
  }
}
