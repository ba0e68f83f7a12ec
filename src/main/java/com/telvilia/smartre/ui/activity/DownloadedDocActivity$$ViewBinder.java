/*
 * ButterKnife binder that finds the loadStateLayout and recyclerView views by id in the source,
 * casts them into DownloadedDocActivity's fields on bind and nulls both fields on unbind;
 * findRequiredView fails when a view is missing, naming the field in its message.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class DownloadedDocActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.DownloadedDocActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
    target.loadStateLayout = (LoadStateLayout) finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.loadStateLayout = null;
    target.recyclerView = null;
  }
}
