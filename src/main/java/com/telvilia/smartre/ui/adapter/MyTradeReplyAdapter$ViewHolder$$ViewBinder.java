/*
 * Assigns the reply, time and goods text views of MyTradeReplyAdapter.ViewHolder from the item
 * view as required views, so a layout missing any of these ids fails during binding. unbind nulls
 * all three fields again.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class MyTradeReplyAdapter$ViewHolder$$ViewBinder<T extends MyTradeReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_reply, "field 'tv_reply'");
    // castView checks that the found view is a TextView before it is assigned.
    target.tv_reply = (TextView) finder.castView(view, R.id.tv_reply, "field 'tv_reply'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods, "field 'tv_goods'");
    target.tv_goods = (TextView) finder.castView(view, R.id.tv_goods, "field 'tv_goods'");
  }

  @Override public void unbind(T target) {
    target.tv_reply = null;
    target.tv_time = null;
    target.tv_goods = null;
  }
}
