/*
 * Connects the pay screen's layout to its activity. bind looks up seven views by id and stores
 * them in the target's fields. It then gives the two pay-type areas and the pay button click
 * listeners that all forward to the target's single clickView handler. unbind later clears the
 * stored view fields so the activity stops holding them.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class PayActivity$$ViewBinder<T extends com.telvilia.smartre.mvp.view.activity.PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description string, so a missing id can be reported by
   * field or method name. castView then narrows the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_weixin, "field 'cb_weixin'");
    target.cb_weixin = finder.castView(view, R.id.cb_weixin, "field 'cb_weixin'");
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cb_alipay'");
    target.cb_alipay = finder.castView(view, R.id.cb_alipay, "field 'cb_alipay'");
    view = finder.findRequiredView(source, R.id.recyclerView_fee, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView_fee, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_countDown, "field 'layout_countDown'");
    // No cast is needed here because the target field is a plain View.
    target.layout_countDown = view;
    view = finder.findRequiredView(source, R.id.tv_countDown, "field 'tv_countDown'");
    target.tv_countDown = finder.castView(view, R.id.tv_countDown, "field 'tv_countDown'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tv_total'");
    target.tv_total = finder.castView(view, R.id.tv_total, "field 'tv_total'");
    view = finder.findRequiredView(source, R.id.tv_own_or_pre, "field 'tv_own_or_pre'");
    target.tv_own_or_pre = finder.castView(view, R.id.tv_own_or_pre, "field 'tv_own_or_pre'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "method 'clickView'");
    // The debouncing listener suppresses clicks that arrive in quick succession, which limits
    // repeated taps on the pay areas.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_alipay, "method 'clickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'clickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickView(p0);
      }
    });
  }

  /**
   * Only the seven view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.cb_weixin = null;
    target.cb_alipay = null;
    target.recyclerView = null;
    target.layout_countDown = null;
    target.tv_countDown = null;
    target.tv_total = null;
    target.tv_own_or_pre = null;
  }
}
