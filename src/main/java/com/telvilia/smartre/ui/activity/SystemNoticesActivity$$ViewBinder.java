/*
 * Generated Butter Knife binder for the notice list screen. bind finds the notice RecyclerView,
 * the TwinklingRefreshLayout and the load-state layout by id in the source and casts each into the
 * matching field of the activity. unbind nulls those three fields so the activity releases its
 * views on teardown.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class SystemNoticesActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.SystemNoticesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails this required lookup at bind time.
    view = finder.findRequiredView(source, R.id.rv_system_notices, "field 'mRvSystemNotices'");
    target.mRvSystemNotices = finder.castView(view, R.id.rv_system_notices, "field 'mRvSystemNotices'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvSystemNotices = null;
    target.mTrlLayout = null;
    target.mLslLayout = null;
  }
}
