/*
 * Fills each view field of a BaselistActivity from its layout ids and later releases them. Each
 * field is looked up through the ButterKnife Finder with findRequiredView, and the same quoted
 * field name goes into the error message if the id is missing. The unbind method then sets every
 * one of these fields back to null.
 */
package com.telvilia.smartre.ui.activity.base;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class BaselistActivity$$ViewBinder<T extends BaselistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_forum_search, "field 'mEditForumSearch'");
    target.mEditForumSearch = finder.castView(view, R.id.edit_forum_search, "field 'mEditForumSearch'");
    view = finder.findRequiredView(source, R.id.filtrate, "field 'mFiltrate'");
    target.mFiltrate = finder.castView(view, R.id.filtrate, "field 'mFiltrate'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.activity_twink_list, "field 'mActivityTwinkList'");
    target.mActivityTwinkList = finder.castView(view, R.id.activity_twink_list, "field 'mActivityTwinkList'");
    view = finder.findRequiredView(source, R.id.loadlayout_list, "field 'mLoadlayoutList'");
    target.mLoadlayoutList = finder.castView(view, R.id.loadlayout_list, "field 'mLoadlayoutList'");
    view = finder.findRequiredView(source, R.id.gv_base_list_activity_filter, "field 'mGvBaseListActivityFilter'");
    target.mGvBaseListActivityFilter = finder.castView(view, R.id.gv_base_list_activity_filter, "field 'mGvBaseListActivityFilter'");
    view = finder.findRequiredView(source, R.id.ll_base_list_activity_filter, "field 'mLlBaseListActivityFilter'");
    target.mLlBaseListActivityFilter = finder.castView(view, R.id.ll_base_list_activity_filter, "field 'mLlBaseListActivityFilter'");
    // mViewGray and iv_clear are declared as plain View, so the found view is assigned directly
    // with no cast.
    view = finder.findRequiredView(source, R.id.view_gray, "field 'mViewGray'");
    target.mViewGray = view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
    target.iv_clear = view;
  }

  @Override
  public void unbind(T target) {
    target.mEditForumSearch = null;
    target.mFiltrate = null;
    target.mRvList = null;
    target.mActivityTwinkList = null;
    target.mLoadlayoutList = null;
    target.mGvBaseListActivityFilter = null;
    target.mLlBaseListActivityFilter = null;
    target.mViewGray = null;
    target.mLlContainer = null;
    target.iv_clear = null;
  }
}
