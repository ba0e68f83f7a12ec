/*
 * Connects each view field of SuperPostDetailAdapter.CommonViewHolder to its widget in a reply-row
 * layout, and later releases those references. ButterKnife.bind, called from the holder's
 * constructor, reaches bind. That method looks up every id under the inflated row, casts the found
 * view to the field's declared type and stores it on the holder. unbind sets the same ten fields
 * back to null. The quoted field names only label the failure when a view is absent or of the
 * wrong type.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class SuperPostDetailAdapter$CommonViewHolder$$ViewBinder<T extends SuperPostDetailAdapter.CommonViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the inflated item_post_detail row. Each findRequiredView fails instead of returning
   * null when its id is missing, so a layout lacking any of these ten ids stops binding at that
   * point. castView then checks that the found view fits the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_forum_common_head, "field 'mIvForumCommonHead'");
    target.mIvForumCommonHead = finder.castView(view, R.id.iv_forum_common_head, "field 'mIvForumCommonHead'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_commentnum, "field 'mTV_forum_common_commentnum'");
    target.mTV_forum_common_commentnum = finder.castView(view, R.id.tv_forum_common_commentnum, "field 'mTV_forum_common_commentnum'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_name, "field 'mTvForumCommonName'");
    target.mTvForumCommonName = finder.castView(view, R.id.tv_forum_common_name, "field 'mTvForumCommonName'");
    view = finder.findRequiredView(source, R.id.tv_post_master_lcnum, "field 'mTvPostMasterLcnum'");
    target.mTvPostMasterLcnum = finder.castView(view, R.id.tv_post_master_lcnum, "field 'mTvPostMasterLcnum'");
    view = finder.findRequiredView(source, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    target.mTvPostMasterTime = finder.castView(view, R.id.tv_post_master_time, "field 'mTvPostMasterTime'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_content, "field 'mTvForumCommonContent'");
    target.mTvForumCommonContent = finder.castView(view, R.id.tv_forum_common_content, "field 'mTvForumCommonContent'");
    view = finder.findRequiredView(source, R.id.rv_post_common_addimage, "field 'mRvPostCommonAddimage'");
    target.mRvPostCommonAddimage = finder.castView(view, R.id.rv_post_common_addimage, "field 'mRvPostCommonAddimage'");
    view = finder.findRequiredView(source, R.id.ll_post_common_addreply, "field 'mLlPostCommonAddreply'");
    target.mLlPostCommonAddreply = finder.castView(view, R.id.ll_post_common_addreply, "field 'mLlPostCommonAddreply'");
    view = finder.findRequiredView(source, R.id.ll_item_post_detail, "field 'mLlItemPostDetail'");
    target.mLlItemPostDetail = finder.castView(view, R.id.ll_item_post_detail, "field 'mLlItemPostDetail'");
    // The isauthor view fills mTvauthor, the badge that setCommon shows only when a floor's
    // isAuthor flag is 1.
    view = finder.findRequiredView(source, R.id.isauthor, "field 'mTvauthor'");
    target.mTvauthor= finder.castView(view, R.id.isauthor, "field 'mTvauthor'");
  }

  /**
   * Clears every field that bind filled, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvForumCommonHead = null;
    target.mTV_forum_common_commentnum = null;
    target.mTvForumCommonName = null;
    target.mTvPostMasterLcnum = null;
    target.mTvPostMasterTime = null;
    target.mTvForumCommonContent = null;
    target.mRvPostCommonAddimage = null;
    target.mLlPostCommonAddreply = null;
    target.mLlItemPostDetail = null;
    target.mTvauthor = null;
  }
}
