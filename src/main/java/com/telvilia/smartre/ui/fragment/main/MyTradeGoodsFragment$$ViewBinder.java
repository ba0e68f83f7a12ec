/*
 * Binds the fragment's three view fields in bind by looking each id up in the source view and
 * casting it to the field's type, then clears them in unbind. findRequiredView fails if an id is
 * absent from the layout.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class MyTradeGoodsFragment$$ViewBinder<T extends MyTradeGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
    target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
    view = finder.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
    target.twinklingRefreshLayout = finder.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Setting the fields to null stops the fragment holding on to views from the old hierarchy after
   * its view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.loadStateLayout = null;
    target.twinklingRefreshLayout = null;
    target.recyclerView = null;
  }
}
