/*
 * Binds the member-authentication detail screen's views to AuthenticationDetailActivity's fields
 * and wires its two action buttons. bind looks up each id in the source and casts it into the
 * matching field. It gives the agree and disagree views one debouncing listener each, and both
 * forward to the target's onViewClicked, which tells them apart by view id. unbind sets every
 * bound field back to null but leaves the click listeners on the views; the activity reaches it
 * from onDestroy through ButterKnife.unbind.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class AuthenticationDetailActivity$$ViewBinder<T extends AuthenticationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports both in the
    // failure message; findRequiredView throws rather than returning null.
    view = finder.findRequiredView(source, R.id.bt_authentication_agree, "field 'mBtAuthenticationAgree' and method 'onViewClicked'");
    target.mBtAuthenticationAgree = finder.castView(view, R.id.bt_authentication_agree, "field 'mBtAuthenticationAgree'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to
    // onViewClicked, which keeps a quick double tap from starting two agree or disagree requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_authentication_disagree, "field 'mBtAuthenticationDisagree' and method 'onViewClicked'");
    target.mBtAuthenticationDisagree = finder.castView(view, R.id.bt_authentication_disagree, "field 'mBtAuthenticationDisagree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listeners. The handle container and the result text are toggled
    // by switchUIByState, the tv_ fields receive the fetched values, and lsl_layout is the
    // load-state wrapper.
    view = finder.findRequiredView(source, R.id.ll_authentication_handle, "field 'mLlAuthenticationHandle'");
    target.mLlAuthenticationHandle = finder.castView(view, R.id.ll_authentication_handle, "field 'mLlAuthenticationHandle'");
    view = finder.findRequiredView(source, R.id.tv_auth_detail_name, "field 'mTvAuthDetailName'");
    target.mTvAuthDetailName = finder.castView(view, R.id.tv_auth_detail_name, "field 'mTvAuthDetailName'");
    view = finder.findRequiredView(source, R.id.tv_auth_detail_phone, "field 'mTvAuthDetailPhone'");
    target.mTvAuthDetailPhone = finder.castView(view, R.id.tv_auth_detail_phone, "field 'mTvAuthDetailPhone'");
    view = finder.findRequiredView(source, R.id.tv_auth_detail_house, "field 'mTvAuthDetailHouse'");
    target.mTvAuthDetailHouse = finder.castView(view, R.id.tv_auth_detail_house, "field 'mTvAuthDetailHouse'");
    view = finder.findRequiredView(source, R.id.tv_auth_detail_time, "field 'mTvAuthDetailTime'");
    target.mTvAuthDetailTime = finder.castView(view, R.id.tv_auth_detail_time, "field 'mTvAuthDetailTime'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.atv_auth_detail_name, "field 'mAtvAuthDetailName'");
    target.mAtvAuthDetailName = finder.castView(view, R.id.atv_auth_detail_name, "field 'mAtvAuthDetailName'");
    view = finder.findRequiredView(source, R.id.atv_auth_detail_phone, "field 'mAtvAuthDetailPhone'");
    target.mAtvAuthDetailPhone = finder.castView(view, R.id.atv_auth_detail_phone, "field 'mAtvAuthDetailPhone'");
    view = finder.findRequiredView(source, R.id.atv_auth_detail_house, "field 'mAtvAuthDetailHouse'");
    target.mAtvAuthDetailHouse = finder.castView(view, R.id.atv_auth_detail_house, "field 'mAtvAuthDetailHouse'");
    view = finder.findRequiredView(source, R.id.atv_auth_detail_time, "field 'mAtvAuthDetailTime'");
    target.mAtvAuthDetailTime = finder.castView(view, R.id.atv_auth_detail_time, "field 'mAtvAuthDetailTime'");
    view = finder.findRequiredView(source, R.id.tv_authentication_result, "field 'mTvAuthenticationResult'");
    target.mTvAuthenticationResult = finder.castView(view, R.id.tv_authentication_result, "field 'mTvAuthenticationResult'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity's views be released after onDestroy; a late callback
    // that touches them finds null.
    target.mBtAuthenticationAgree = null;
    target.mBtAuthenticationDisagree = null;
    target.mLlAuthenticationHandle = null;
    target.mTvAuthDetailName = null;
    target.mTvAuthDetailPhone = null;
    target.mTvAuthDetailHouse = null;
    target.mTvAuthDetailTime = null;
    target.mLslLayout = null;
    target.mAtvAuthDetailName = null;
    target.mAtvAuthDetailPhone = null;
    target.mAtvAuthDetailHouse = null;
    target.mAtvAuthDetailTime = null;
    target.mTvAuthenticationResult = null;
  }
}
