/*
 * ButterKnife view binder for FloorsDetailsActivity. bind() looks up each required view in the
 * given source by its resource id and casts it into the matching field of the target activity.
 * unbind() sets those same fields back to null. The activity calls ButterKnife.bind(this) once
 * after setContentView, and that call reaches this class through ButterKnife.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class FloorsDetailsActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.FloorsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_post_detail, "field 'mLvPostDetail'");
    target.mLvPostDetail = finder.castView(view, R.id.lv_post_detail, "field 'mLvPostDetail'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.rl_comment_addimage, "field 'mRlCommentAddimage'");
    target.mRlCommentAddimage = finder.castView(view, R.id.rl_comment_addimage, "field 'mRlCommentAddimage'");
    view = finder.findRequiredView(source, R.id.view_post_edittext, "field 'mViewPostEdittext'");
    target.mViewPostEdittext = finder.castView(view, R.id.view_post_edittext, "field 'mViewPostEdittext'");
    view = finder.findRequiredView(source, R.id.rl_post_send, "field 'mRlPostSend'");
    target.mRlPostSend = finder.castView(view, R.id.rl_post_send, "field 'mRlPostSend'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'mRlComment'");
    target.mRlComment = finder.castView(view, R.id.rl_comment, "field 'mRlComment'");
    view = finder.findRequiredView(source, R.id.rl_post_share, "field 'mRlPostShare'");
    target.mRlPostShare = finder.castView(view, R.id.rl_post_share, "field 'mRlPostShare'");
    view = finder.findRequiredView(source, R.id.rl_comment_fake, "field 'mRlCommentFake'");
    target.mRlCommentFake = finder.castView(view, R.id.rl_comment_fake, "field 'mRlCommentFake'");
    view = finder.findRequiredView(source, R.id.rl_addimage, "field 'mRlAddimage'");
    target.mRlAddimage = finder.castView(view, R.id.rl_addimage, "field 'mRlAddimage'");
    view = finder.findRequiredView(source, R.id.ll_post_comment, "field 'mLlPostComment'");
    target.mLlPostComment = finder.castView(view, R.id.ll_post_comment, "field 'mLlPostComment'");
  }

  /**
   * Clears every field that bind assigned so the target no longer holds its views; a field missed
   * here keeps its view reference after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mLvPostDetail = null;
    target.mTrlLayout = null;
    target.mLslLayout = null;
    target.mRlCommentAddimage = null;
    target.mViewPostEdittext = null;
    target.mRlPostSend = null;
    target.mRlComment = null;
    target.mRlPostShare = null;
    target.mRlCommentFake = null;
    target.mRlAddimage = null;
    target.mLlPostComment = null;
  }
}
