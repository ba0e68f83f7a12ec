/*
 * Connects the fields of ForumCommonAdapter.ViewHolder to the views of an ordinary-topic row and
 * disconnects them again. ButterKnife reaches this class by its name when the holder's constructor
 * calls ButterKnife.bind, passing the row view as source.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class ForumCommonAdapter$ViewHolder$$ViewBinder<T extends ForumCommonAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its ID and then cast to the field's type. The quoted field name
   * goes into the error message when a view is missing or has the wrong type. All eight views are
   * required, so a layout without one of these IDs fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_forum_common_head, "field 'mIvForumCommonHead'");
    target.mIvForumCommonHead = finder.castView(view, R.id.iv_forum_common_head, "field 'mIvForumCommonHead'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_name, "field 'mTvForumCommonName'");
    target.mTvForumCommonName = finder.castView(view, R.id.tv_forum_common_name, "field 'mTvForumCommonName'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_data, "field 'mTvForumCommonData'");
    target.mTvForumCommonData = finder.castView(view, R.id.tv_forum_common_data, "field 'mTvForumCommonData'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_title, "field 'mTvForumCommonTitle'");
    target.mTvForumCommonTitle = finder.castView(view, R.id.tv_forum_common_title, "field 'mTvForumCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_content, "field 'mTvForumCommonContent'");
    target.mTvForumCommonContent = finder.castView(view, R.id.tv_forum_common_content, "field 'mTvForumCommonContent'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_seenum, "field 'mTvForumCommonSeenum'");
    target.mTvForumCommonSeenum = finder.castView(view, R.id.tv_forum_common_seenum, "field 'mTvForumCommonSeenum'");
    view = finder.findRequiredView(source, R.id.tv_forum_common_commentnum, "field 'mTvForumCommonCommentnum'");
    target.mTvForumCommonCommentnum = finder.castView(view, R.id.tv_forum_common_commentnum, "field 'mTvForumCommonCommentnum'");
    view = finder.findRequiredView(source, R.id.iv_forum_common_picture, "field 'mIvForumCommonPicture'");
    target.mIvForumCommonPicture = finder.castView(view, R.id.iv_forum_common_picture, "field 'mIvForumCommonPicture'");
  }

  /**
   * Setting every field to null drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvForumCommonHead = null;
    target.mTvForumCommonName = null;
    target.mTvForumCommonData = null;
    target.mTvForumCommonTitle = null;
    target.mTvForumCommonContent = null;
    target.mTvForumCommonSeenum = null;
    target.mTvForumCommonCommentnum = null;
    target.mIvForumCommonPicture = null;
  }
}
