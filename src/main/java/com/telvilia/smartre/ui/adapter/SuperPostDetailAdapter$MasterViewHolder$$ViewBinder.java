/*
 * Fills the eight view fields of SuperPostDetailAdapter.MasterViewHolder from the post head
 * layout, and clears them again. The holder's constructor calls ButterKnife.bind, which runs bind
 * with the inflated head view as source. Each id is looked up, cast to the field's type and stored
 * on the holder. unbind nulls the same fields.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class SuperPostDetailAdapter$MasterViewHolder$$ViewBinder<T extends SuperPostDetailAdapter.MasterViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required: a missing id, or a view of an incompatible type, ends binding with
   * an error naming the field. view_post_detail_head, which setMaster inflates, must therefore
   * contain all eight ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_master_title, "field 'mPostMasterTitle'");
    target.mPostMasterTitle = finder.castView(view, R.id.post_master_title, "field 'mPostMasterTitle'");
    view = finder.findRequiredView(source, R.id.iv_post_master_head, "field 'mIvPostMasterHead'");
    target.mIvPostMasterHead = finder.castView(view, R.id.iv_post_master_head, "field 'mIvPostMasterHead'");
    view = finder.findRequiredView(source, R.id.tv_post_master_name, "field 'mTvPostMasterName'");
    target.mTvPostMasterName = finder.castView(view, R.id.tv_post_master_name, "field 'mTvPostMasterName'");
    view = finder.findRequiredView(source, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    target.mTvPostMasterTime = finder.castView(view, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    view = finder.findRequiredView(source, R.id.tv_post_master_seenum, "field 'mTvPostMasterSeenum'");
    target.mTvPostMasterSeenum = finder.castView(view, R.id.tv_post_master_seenum, "field 'mTvPostMasterSeenum'");
    view = finder.findRequiredView(source, R.id.tv_post_master_commentnum, "field 'mTvPostMasterCommentnum'");
    target.mTvPostMasterCommentnum = finder.castView(view, R.id.tv_post_master_commentnum, "field 'mTvPostMasterCommentnum'");
    view = finder.findRequiredView(source, R.id.tv_post_master_content, "field 'mTvPostMasterContent'");
    target.mTvPostMasterContent = finder.castView(view, R.id.tv_post_master_content, "field 'mTvPostMasterContent'");
    // The image grid is a RecyclerView; setMaster's addImage gives it a three-column layout
    // manager and a fresh adapter on every bind.
    view = finder.findRequiredView(source, R.id.rv_post_master_addimage, "field 'mRvPostMasterAddimage'");
    target.mRvPostMasterAddimage = finder.castView(view, R.id.rv_post_master_addimage, "field 'mRvPostMasterAddimage'");
  }

  @Override public void unbind(T target) {
    target.mPostMasterTitle = null;
    target.mIvPostMasterHead = null;
    target.mTvPostMasterName = null;
    target.mTvPostMasterTime = null;
    target.mTvPostMasterSeenum = null;
    target.mTvPostMasterCommentnum = null;
    target.mTvPostMasterContent = null;
    target.mRvPostMasterAddimage = null;
  }
}
