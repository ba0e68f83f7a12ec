/*
 * Fills the five @Bind fields of an authentication notice row with views looked up by id, and
 * clears them on unbind. Each lookup in bind fails with the quoted field name if the id is missing
 * from the source. Each found view is cast to its field's declared type, so the image view with id
 * iv_item_authentication_type lands in the field mLlItemAuthenticationType.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class AuthenticationAdapter$ViewHolder$$ViewBinder<T extends AuthenticationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_authentication_desc, "field 'mTvItemAuthenticationDesc'");
    target.mTvItemAuthenticationDesc = finder.castView(view, R.id.tv_item_authentication_desc, "field 'mTvItemAuthenticationDesc'");
    view = finder.findRequiredView(source, R.id.iv_item_authentication_state, "field 'mIvItemAuthenticationState'");
    target.mIvItemAuthenticationState = finder.castView(view, R.id.iv_item_authentication_state, "field 'mIvItemAuthenticationState'");
    view = finder.findRequiredView(source, R.id.tv_item_authentication_time, "field 'mTvItemAuthenticationTime'");
    target.mTvItemAuthenticationTime = finder.castView(view, R.id.tv_item_authentication_time, "field 'mTvItemAuthenticationTime'");
    view = finder.findRequiredView(source, R.id.ll_item_authentication, "field 'mLlItemAuthentication'");
    target.mLlItemAuthentication = finder.castView(view, R.id.ll_item_authentication, "field 'mLlItemAuthentication'");
    view = finder.findRequiredView(source, R.id.iv_item_authentication_type, "field 'mLlItemAuthenticationType'");
    target.mLlItemAuthenticationType = finder.castView(view, R.id.iv_item_authentication_type, "field 'mLlItemAuthenticationType'");
  }

  /**
   * Nulls all five fields assigned in bind, so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvItemAuthenticationDesc = null;
    target.mIvItemAuthenticationState = null;
    target.mTvItemAuthenticationTime = null;
    target.mLlItemAuthentication = null;
    target.mLlItemAuthenticationType = null;
  }
}
