/*
 * Binds the home fragment's views and clicks: bind finds each required view in source by id, casts
 * it and stores six of them in the target's fields, then gives eight clickable views a debouncing
 * listener that passes the clicked view to target.onViewClicked, which tells them apart by id.
 * unbind nulls only the six view fields; the click listeners stay on their views. The quoted
 * description names the field or method it serves and goes into the error findRequiredView raises
 * when that id is absent from source, so a missing layout view fails at bind time rather than
 * later.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class HomeFragment$$ViewBinder<T extends com.telvilia.smartre.ui.fragment.main.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, since each result is used straight away and then
    // replaced.
    View view;
    view = finder.findRequiredView(source, R.id.vp_fragment_home, "field 'mVpFragmentHome'");
    // castView gives the view the field's declared type, such as SlideViewPager or ScrollTextView,
    // and reports the id and description if that cast fails.
    target.mVpFragmentHome = finder.castView(view, R.id.vp_fragment_home, "field 'mVpFragmentHome'");
    view = finder.findRequiredView(source, R.id.ll_fragment_addpoint, "field 'mLlFragmentAddpoint'");
    target.mLlFragmentAddpoint = finder.castView(view, R.id.ll_fragment_addpoint, "field 'mLlFragmentAddpoint'");
    view = finder.findRequiredView(source, R.id.stv_home, "field 'mStvHome'");
    target.mStvHome = finder.castView(view, R.id.stv_home, "field 'mStvHome'");
    view = finder.findRequiredView(source, R.id.trl_layout, "field 'mTrlLayout'");
    target.mTrlLayout = finder.castView(view, R.id.trl_layout, "field 'mTrlLayout'");
    view = finder.findRequiredView(source, R.id.iv_fragment_home_no_data, "field 'mIvFragmentHomeNoData'");
    target.mIvFragmentHomeNoData = finder.castView(view, R.id.iv_fragment_home_no_data, "field 'mIvFragmentHomeNoData'");
    view = finder.findRequiredView(source, R.id.pb_fragment_no_data, "field 'mPbFragmentNoData'");
    target.mPbFragmentNoData = finder.castView(view, R.id.pb_fragment_no_data, "field 'mPbFragmentNoData'");
    view = finder.findRequiredView(source, R.id.ll_pay_fee, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until the one it handled has gone through, so
    // a fast double tap on a shortcut opens its screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Every clickable view forwards to the same onViewClicked; the view passed in is what lets
    // that method choose the action by getId.
    view = finder.findRequiredView(source, R.id.ll_call_fix, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_village_data, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_home_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_Communication, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_activity, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home_transaction, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_phone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields keeps the fragment from holding destroyed views; HomeFragment's network
    // callbacks and its slide handler test mVpFragmentHome or mStvHome for null and stop once this
    // has run.
    target.mVpFragmentHome = null;
    target.mLlFragmentAddpoint = null;
    target.mStvHome = null;
    target.mTrlLayout = null;
    target.mIvFragmentHomeNoData = null;
    target.mPbFragmentNoData = null;
  }
}
