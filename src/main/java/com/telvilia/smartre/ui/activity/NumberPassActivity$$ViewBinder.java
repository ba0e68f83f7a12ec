/*
 * Finds the LoadStateLayout and RecyclerView of NumberPassActivity by id, casts each one to its
 * field type and assigns it. The Finder reports a missing view using the quoted field name. unbind
 * nulls both fields again.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class NumberPassActivity$$ViewBinder<T extends NumberPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
    target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.loadStateLayout = null;
    target.recyclerView = null;
  }
}
