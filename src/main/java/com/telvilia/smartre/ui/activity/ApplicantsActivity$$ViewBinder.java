/*
 * ButterKnife binder for ApplicantsActivity: bind looks up the list, the pull-to-refresh container
 * and the load-state layout in the given source by id and assigns them to the activity's
 * package-visible fields, and unbind clears those fields again. findRequiredView fails with the
 * quoted field description when a view is absent, so the layout must contain all three ids.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ApplicantsActivity$$ViewBinder<T extends ApplicantsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recy, "field 'mRvRecy'");
    target.mRvRecy = finder.castView(view, R.id.rv_recy, "field 'mRvRecy'");
    view = finder.findRequiredView(source, R.id.tw_applican, "field 'mTwApplican'");
    target.mTwApplican = finder.castView(view, R.id.tw_applican, "field 'mTwApplican'");
    view = finder.findRequiredView(source, R.id.load_state, "field 'mLoadState'");
    target.mLoadState = finder.castView(view, R.id.load_state, "field 'mLoadState'");
  }

  @Override
  public void unbind(T target) {
    target.mRvRecy = null;
    target.mTwApplican = null;
    target.mLoadState = null;
  }
}
