/*
 * Connects a ViewHolder to its nested list for ButterKnife: bind finds the required view with id
 * rv in the source and casts it into mRv, and unbind sets mRv back to null.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TransactionListAdapter$ViewHolder$$ViewBinder<T extends TransactionListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    target.mRv = null;
  }
}
