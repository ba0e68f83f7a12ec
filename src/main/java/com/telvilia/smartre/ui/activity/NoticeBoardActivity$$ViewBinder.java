/*
 * Binds three views of a NoticeBoardActivity into its package-visible fields, then clears them
 * again. bind looks up each id in the source and casts it to the field's type, failing if a
 * required view is absent. unbind sets the same three fields to null. The activity calls
 * ButterKnife.bind after setContentView and ButterKnife.unbind in onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NoticeBoardActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.NoticeBoardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'mLvNotice'");
    target.mLvNotice = finder.castView(view, R.id.lv_notice, "field 'mLvNotice'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
  }

  @Override public void unbind(T target) {
    target.mLvNotice = null;
    target.mLslLayout = null;
    target.mTrlLayout = null;
  }
}
