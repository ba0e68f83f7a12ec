/*
 * Generated binder that fills ReplyActivity's three view fields from their layout ids and clears
 * them again. Bind must run before anything reads those fields, and unbind leaves all three null.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ReplyActivity$$ViewBinder<T extends ReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and castView fails if the view
    // is not the field's type, so a mismatched layout shows up at bind time.
    view = finder.findRequiredView(source, R.id.rv_reply, "field 'mRvReply'");
    target.mRvReply = (RecyclerView) finder.castView(view, R.id.rv_reply, "field 'mRvReply'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = (LoadStateLayout) finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = (TwinklingRefreshLayout) finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
  }

  @Override public void unbind(T target) {
    target.mRvReply = null;
    target.mLslLayout = null;
    target.mTrlLayout = null;
  }
}
