/*
 * Copies views from a row layout into the fields of a FloorsHeadViewHolder, and clears them again
 * later. bind looks up each of seven ids in source and casts each view to its field's type. unbind
 * sets the same seven fields to null so the holder no longer refers to those views.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.RoundImageView;

/**
 * T may be any FloorsHeadViewHolder, and because this class shares its package, it can assign the
 * holder's package-private fields directly.
 */
public class FloorsDetailsAdapter$FloorsHeadViewHolder$$ViewBinder<T extends FloorsDetailsAdapter.FloorsHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is absent, and castView
    // fails if the view has the wrong type. So a layout that lacks any of these ids cannot be
    // bound.
    view = finder.findRequiredView(source, R.id.iv_post_master_head, "field 'mIvPostMasterHead'");
    target.mIvPostMasterHead = finder.castView(view, R.id.iv_post_master_head, "field 'mIvPostMasterHead'");
    view = finder.findRequiredView(source, R.id.tv_post_master_name, "field 'mTvPostMasterName'");
    target.mTvPostMasterName = finder.castView(view, R.id.tv_post_master_name, "field 'mTvPostMasterName'");
    view = finder.findRequiredView(source, R.id.tv_post_master_lcnum, "field 'mTvPostMasterLcnum'");
    target.mTvPostMasterLcnum = finder.castView(view, R.id.tv_post_master_lcnum, "field 'mTvPostMasterLcnum'");
    view = finder.findRequiredView(source, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    target.mTvPostMasterTime = finder.castView(view, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    view = finder.findRequiredView(source, R.id.tv_post_master_content, "field 'mTvPostMasterContent'");
    target.mTvPostMasterContent = finder.castView(view, R.id.tv_post_master_content, "field 'mTvPostMasterContent'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mTvAuthor'");
    target.mTvAuthor = finder.castView(view, R.id.tv_author, "field 'mTvAuthor'");
    view = finder.findRequiredView(source, R.id.rv_post_master_addimage, "field 'mRvPostMasterAddimage'");
    target.mRvPostMasterAddimage = finder.castView(view, R.id.rv_post_master_addimage, "field 'mRvPostMasterAddimage'");
  }

  @Override
  public void unbind(T target) {
    target.mIvPostMasterHead = null;
    target.mTvPostMasterName = null;
    target.mTvPostMasterLcnum = null;
    target.mTvPostMasterTime = null;
    target.mTvPostMasterContent = null;
    target.mTvAuthor = null;
    target.mRvPostMasterAddimage = null;
  }
}
