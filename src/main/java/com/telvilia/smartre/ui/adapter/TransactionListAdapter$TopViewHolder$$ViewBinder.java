/*
 * Connects a TopViewHolder to its views for ButterKnife: bind looks up the required view with id
 * tv_title_stick in the source and casts it into mTvTitleStick, and unbind sets that field back to
 * null.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TransactionListAdapter$TopViewHolder$$ViewBinder<T extends TransactionListAdapter.TopViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_stick, "field 'mTvTitleStick'");
    target.mTvTitleStick = finder.castView(view, R.id.tv_title_stick, "field 'mTvTitleStick'");
  }

  @Override public void unbind(T target) {
    target.mTvTitleStick = null;
  }
}
