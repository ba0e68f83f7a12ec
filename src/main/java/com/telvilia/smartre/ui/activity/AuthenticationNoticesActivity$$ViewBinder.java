/*
 * Connects the authentication-notices screen to its layout: bind finds the recycler view, refresh
 * layout and load-state layout by id in source, casts each to its field's type and stores it on
 * the target, and unbind sets the three fields back to null.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AuthenticationNoticesActivity$$ViewBinder<T extends AuthenticationNoticesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing, and the quoted field
    // name goes into that error message.
    view = finder.findRequiredView(source, R.id.rv_authentication, "field 'mRvAuthentication'");
    target.mRvAuthentication = (RecyclerView) finder.castView(view, R.id.rv_authentication, "field 'mRvAuthentication'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = (TwinklingRefreshLayout) finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = (LoadStateLayout) finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRvAuthentication = null;
    target.mTrlLayout = null;
    target.mLslLayout = null;
  }
}
