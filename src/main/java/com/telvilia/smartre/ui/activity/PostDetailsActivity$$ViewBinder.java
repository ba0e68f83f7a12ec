/*
 * Binds the activity's views to its fields for Butter Knife. bind finds each view by resource id
 * in the source, casts it to the field's declared type and stores it on the target. It also
 * attaches click forwarding to four of those views. unbind sets every field that bind assigned
 * back to null, so the target must not touch those fields after unbinding.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The type parameter lets subclasses of the activity use this binder, but only the fields declared
 * on PostDetailsActivity are written.
 */
public class PostDetailsActivity$$ViewBinder<T extends PostDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, and the exception names the field from
    // the description string. Every id used here must therefore exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.lv_post_detail, "field 'mLvPostDetail'");
    target.mLvPostDetail = finder.castView(view, R.id.lv_post_detail, "field 'mLvPostDetail'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.rl_comment_addimage, "field 'mRlCommentAddimage' and method 'onViewClicked'");
    target.mRlCommentAddimage = finder.castView(view, R.id.rl_comment_addimage, "field 'mRlCommentAddimage'");
    // The debouncing listener suppresses rapid repeat clicks. All four clickable views forward to
    // the single onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_post_edittext, "field 'mViewPostEdittext'");
    target.mViewPostEdittext = finder.castView(view, R.id.view_post_edittext, "field 'mViewPostEdittext'");
    view = finder.findRequiredView(source, R.id.rl_post_send, "field 'mRlPostSend' and method 'onViewClicked'");
    target.mRlPostSend = finder.castView(view, R.id.rl_post_send, "field 'mRlPostSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_post_share, "field 'mRlPostShare' and method 'onViewClicked'");
    target.mRlPostShare = finder.castView(view, R.id.rl_post_share, "field 'mRlPostShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_post_rv, "field 'mViewPostRv'");
    target.mViewPostRv = finder.castView(view, R.id.view_post_rv, "field 'mViewPostRv'");
    view = finder.findRequiredView(source, R.id.rl_addimage, "field 'mRlAddimage'");
    target.mRlAddimage = finder.castView(view, R.id.rl_addimage, "field 'mRlAddimage'");
    view = finder.findRequiredView(source, R.id.ll_post_comment, "field 'mLlPostComment'");
    target.mLlPostComment = finder.castView(view, R.id.ll_post_comment, "field 'mLlPostComment'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'mRlComment'");
    target.mRlComment = finder.castView(view, R.id.rl_comment, "field 'mRlComment'");
    view = finder.findRequiredView(source, R.id.rl_comment_fake, "field 'mRlCommentFake' and method 'onViewClicked'");
    target.mRlCommentFake = finder.castView(view, R.id.rl_comment_fake, "field 'mRlCommentFake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the twelve fields that bind assigned. The click listeners stay attached to
    // the views themselves.
    target.mLvPostDetail = null;
    target.mTrlLayout = null;
    target.mLslLayout = null;
    target.mRlCommentAddimage = null;
    target.mViewPostEdittext = null;
    target.mRlPostSend = null;
    target.mRlPostShare = null;
    target.mViewPostRv = null;
    target.mRlAddimage = null;
    target.mLlPostComment = null;
    target.mRlComment = null;
    target.mRlCommentFake = null;
  }
}
