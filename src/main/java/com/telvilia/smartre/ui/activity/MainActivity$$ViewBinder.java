/*
 * Connects MainActivity's layout to its fields and its click handler. bind looks up twenty views
 * by resource id, casts each to its field's type, stores it on the target, and gives nine of them
 * a click listener. Each listener passes the clicked view to target.onViewClicked, which tells the
 * views apart by id. unbind sets the same twenty fields back to null and leaves the listeners on
 * the views. bind must run after the activity's content view is set, because every lookup is
 * required.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

/**
 * The type parameter lets this binder serve MainActivity or a subclass of it. It writes
 * MainActivity's package-visible fields directly, so it has to stay in the same package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, here the activity itself. findRequiredView
   * throws if an id is missing, so a layout without any of these ids fails on the first bind
   * instead of leaving a field null. The quoted text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mVpMain'");
    // castView casts to the field's declared type, so a layout that uses another widget class for
    // this id fails here.
    target.mVpMain = finder.castView(view, R.id.vp_main, "field 'mVpMain'");
    view = finder.findRequiredView(source, R.id.rl_main_invitation, "field 'mRlMainInvitation' and method 'onViewClicked'");
    target.mRlMainInvitation = finder.castView(view, R.id.rl_main_invitation, "field 'mRlMainInvitation'");
    // DebouncingOnClickListener drops a click that comes before the previous click has been
    // released on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_activity, "field 'mRlMainActivity' and method 'onViewClicked'");
    target.mRlMainActivity = finder.castView(view, R.id.rl_main_activity, "field 'mRlMainActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_transaction, "field 'mRlMainTransaction' and method 'onViewClicked'");
    target.mRlMainTransaction = finder.castView(view, R.id.rl_main_transaction, "field 'mRlMainTransaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Containers, icons and labels get no listener; only the ids listed in MainActivity's @OnClick
    // annotation do.
    view = finder.findRequiredView(source, R.id.ll_main_menu2, "field 'mLlMainMenu2'");
    target.mLlMainMenu2 = finder.castView(view, R.id.ll_main_menu2, "field 'mLlMainMenu2'");
    view = finder.findRequiredView(source, R.id.icon01, "field 'mIcon01'");
    target.mIcon01 = finder.castView(view, R.id.icon01, "field 'mIcon01'");
    view = finder.findRequiredView(source, R.id.ll_main_home, "field 'mLlMainHome' and method 'onViewClicked'");
    target.mLlMainHome = finder.castView(view, R.id.ll_main_home, "field 'mLlMainHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon02, "field 'mIcon02'");
    target.mIcon02 = finder.castView(view, R.id.icon02, "field 'mIcon02'");
    view = finder.findRequiredView(source, R.id.ll_main_owner, "field 'mLlMainOwner' and method 'onViewClicked'");
    target.mLlMainOwner = finder.castView(view, R.id.ll_main_owner, "field 'mLlMainOwner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'onViewClicked'");
    target.mIvPlus = finder.castView(view, R.id.iv_plus, "field 'mIvPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon03, "field 'mIcon03'");
    target.mIcon03 = finder.castView(view, R.id.icon03, "field 'mIcon03'");
    view = finder.findRequiredView(source, R.id.ll_main_myhome, "field 'mLlMainMyhome' and method 'onViewClicked'");
    target.mLlMainMyhome = finder.castView(view, R.id.ll_main_myhome, "field 'mLlMainMyhome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon04, "field 'mIcon04'");
    target.mIcon04 = finder.castView(view, R.id.icon04, "field 'mIcon04'");
    view = finder.findRequiredView(source, R.id.ll_main_personage, "field 'mLlMainPersonage' and method 'onViewClicked'");
    target.mLlMainPersonage = finder.castView(view, R.id.ll_main_personage, "field 'mLlMainPersonage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main_menu, "field 'mLlMainMenu'");
    target.mLlMainMenu = finder.castView(view, R.id.ll_main_menu, "field 'mLlMainMenu'");
    // The dimmed overlay is clickable as well, so a tap outside the pop-up menu also reaches
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.fl_main_bg, "field 'mFlMainBg' and method 'onViewClicked'");
    target.mFlMainBg = finder.castView(view, R.id.fl_main_bg, "field 'mFlMainBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ico1, "field 'mTvIco1'");
    target.mTvIco1 = finder.castView(view, R.id.tv_ico1, "field 'mTvIco1'");
    view = finder.findRequiredView(source, R.id.tv_ico2, "field 'mTvIco2'");
    target.mTvIco2 = finder.castView(view, R.id.tv_ico2, "field 'mTvIco2'");
    view = finder.findRequiredView(source, R.id.tv_ico3, "field 'mTvIco3'");
    target.mTvIco3 = finder.castView(view, R.id.tv_ico3, "field 'mTvIco3'");
    view = finder.findRequiredView(source, R.id.tv_ico4, "field 'mTvIco4'");
    target.mTvIco4 = finder.castView(view, R.id.tv_ico4, "field 'mTvIco4'");
  }

  /**
   * After this runs, MainActivity code that touches a bound view gets null. onSaveInstanceState
   * guards mVpMain for this reason.
   */
  @Override public void unbind(T target) {
    target.mVpMain = null;
    target.mRlMainInvitation = null;
    target.mRlMainActivity = null;
    target.mRlMainTransaction = null;
    target.mLlMainMenu2 = null;
    target.mIcon01 = null;
    target.mLlMainHome = null;
    target.mIcon02 = null;
    target.mLlMainOwner = null;
    target.mIvPlus = null;
    target.mIcon03 = null;
    target.mLlMainMyhome = null;
    target.mIcon04 = null;
    target.mLlMainPersonage = null;
    target.mLlMainMenu = null;
    target.mFlMainBg = null;
    target.mTvIco1 = null;
    target.mTvIco2 = null;
    target.mTvIco3 = null;
    target.mTvIco4 = null;
  }
}
