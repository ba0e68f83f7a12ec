/*
 * Wires the five views of a reply row into a ReplyAdapter.ViewHolder: bind looks up each id in the
 * source view and casts it into the matching holder field, and unbind clears those same fields
 * again.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.RoundImageView;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is absent, so the row layout
   * must contain all five ids; castView then converts each view to the declared type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_reply_head, "field 'mIvReplyHead'");
    target.mIvReplyHead = finder.castView(view, R.id.iv_reply_head, "field 'mIvReplyHead'");
    view = finder.findRequiredView(source, R.id.tv_reply_username, "field 'mTvReplyUsername'");
    target.mTvReplyUsername = finder.castView(view, R.id.tv_reply_username, "field 'mTvReplyUsername'");
    view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'mTvReplyTime'");
    target.mTvReplyTime = finder.castView(view, R.id.tv_reply_time, "field 'mTvReplyTime'");
    view = finder.findRequiredView(source, R.id.tv_reply_content, "field 'mTvReplyContent'");
    target.mTvReplyContent = finder.castView(view, R.id.tv_reply_content, "field 'mTvReplyContent'");
    view = finder.findRequiredView(source, R.id.tv_reply_original_post, "field 'mTvReplyOriginalPost'");
    target.mTvReplyOriginalPost = finder.castView(view, R.id.tv_reply_original_post, "field 'mTvReplyOriginalPost'");
  }

  /**
   * Only the holder's references are dropped; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mIvReplyHead = null;
    target.mTvReplyUsername = null;
    target.mTvReplyTime = null;
    target.mTvReplyContent = null;
    target.mTvReplyOriginalPost = null;
  }
}
