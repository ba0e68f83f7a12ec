/*
 * Copies nine TextView references from an inflated layout into FeeDetailActivity's fields, and
 * nulls them again on unbind. ButterKnife.bind in the activity drives bind() once its layout is
 * set, so every id below must exist in that layout. unbind() then clears the references, and the
 * activity's null check on tv_date uses that to tell when views are gone.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class FeeDetailActivity$$ViewBinder<T extends com.telvilia.smartre.mvp.view.activity.FeeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted field name goes into
    // the message, so a layout missing any of these views fails at bind time rather than on first
    // use.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tv_house'");
    target.tv_house = finder.castView(view, R.id.tv_house, "field 'tv_house'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_paytime, "field 'tv_paytime'");
    target.tv_paytime = finder.castView(view, R.id.tv_paytime, "field 'tv_paytime'");
    view = finder.findRequiredView(source, R.id.tv_orderno, "field 'tv_orderno'");
    target.tv_orderno = finder.castView(view, R.id.tv_orderno, "field 'tv_orderno'");
    view = finder.findRequiredView(source, R.id.tv_payto, "field 'tv_payto'");
    target.tv_payto = finder.castView(view, R.id.tv_payto, "field 'tv_payto'");
    view = finder.findRequiredView(source, R.id.tv_paystate, "field 'tv_paystate'");
    target.tv_paystate = finder.castView(view, R.id.tv_paystate, "field 'tv_paystate'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tv_fee'");
    target.tv_fee = finder.castView(view, R.id.tv_fee, "field 'tv_fee'");
  }

  @Override
  public void unbind(T target) {
    // Each field is nulled so the activity stops holding its views after destroy; showFeeDetail
    // checks tv_date for null to detect this state.
    target.tv_date = null;
    target.tv_price = null;
    target.tv_house = null;
    target.tv_name = null;
    target.tv_paytime = null;
    target.tv_orderno = null;
    target.tv_payto = null;
    target.tv_paystate = null;
    target.tv_fee = null;
  }
}
