/*
 * Attaches the five comment-row views of the reply holder by resource id during bind: avatar,
 * name, time, content and position label. unbind clears the same five fields. Each view is
 * required, so a reply layout missing any of these ids makes bind throw with the field named in
 * the message.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TradeDetailAdapter$ReplyViewHolder$$ViewBinder<T extends TradeDetailAdapter.ReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cmt_head, "field 'cmt_head'");
    target.cmt_head = finder.castView(view, R.id.cmt_head, "field 'cmt_head'");
    view = finder.findRequiredView(source, R.id.cmt_name, "field 'cmt_name'");
    target.cmt_name = finder.castView(view, R.id.cmt_name, "field 'cmt_name'");
    view = finder.findRequiredView(source, R.id.cmt_time, "field 'cmt_time'");
    target.cmt_time = finder.castView(view, R.id.cmt_time, "field 'cmt_time'");
    view = finder.findRequiredView(source, R.id.cmt_content, "field 'cmt_content'");
    target.cmt_content = finder.castView(view, R.id.cmt_content, "field 'cmt_content'");
    view = finder.findRequiredView(source, R.id.cmt_pos, "field 'cmt_pos'");
    target.cmt_pos = finder.castView(view, R.id.cmt_pos, "field 'cmt_pos'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind filled, so the holder keeps no view references after unbinding.
    target.cmt_head = null;
    target.cmt_name = null;
    target.cmt_time = null;
    target.cmt_content = null;
    target.cmt_pos = null;
  }
}
