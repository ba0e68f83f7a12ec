/*
 * Binds the three views that MyTradeReplyFragment annotates to the fragment's fields, looking each
 * up by id in the given source and casting it to the field's type, and clears them again on
 * unbind.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyTradeReplyFragment$$ViewBinder<T extends MyTradeReplyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails with the quoted field name when the id is
   * absent, instead of leaving the field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
    target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
    view = finder.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
    target.twinklingRefreshLayout = finder.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.loadStateLayout = null;
    target.twinklingRefreshLayout = null;
    target.recyclerView = null;
  }
}
