/*
 * Connects FeeActivity's fields and click handling to its inflated layout. bind looks up each
 * required view by id in the source and stores it in the matching field, casting it where the
 * field is a TextView, FrameLayout or RecyclerView. It gives six clickable views a debouncing
 * listener, and every one of those listeners forwards to the target's clickView, which switches on
 * the view id. unbind later nulls the same sixteen fields; the listeners are left attached to the
 * views.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class FeeActivity$$ViewBinder<T extends FeeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found under the source. The quoted description is
    // the text that error uses to name the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_content = view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    target.layout_error = view;
    view = finder.findRequiredView(source, R.id.tv_fee_total, "field 'tv_fee_total'");
    // castView converts the found View to the field's declared type. On a type mismatch it reports
    // the failure with the same description, so a layout change that swaps a TextView for another
    // widget surfaces here during binding.
    target.tv_fee_total = finder.castView(view, R.id.tv_fee_total, "field 'tv_fee_total'");
    view = finder.findRequiredView(source, R.id.layout_choose_house, "field 'layout_choose_house' and method 'clickView'");
    target.layout_choose_house = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable posted to the
    // main thread has run. A fast double tap on the house selector therefore reaches clickView
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tv_house'");
    target.tv_house = finder.castView(view, R.id.tv_house, "field 'tv_house'");
    view = finder.findRequiredView(source, R.id.layout_due_pay, "field 'layout_due_pay' and method 'clickView'");
    target.layout_due_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_due_pay, "field 'tv_due_pay'");
    target.tv_due_pay = finder.castView(view, R.id.tv_due_pay, "field 'tv_due_pay'");
    view = finder.findRequiredView(source, R.id.view_due_pay, "field 'view_due_pay'");
    target.view_due_pay = view;
    view = finder.findRequiredView(source, R.id.layout_paid, "field 'layout_paid' and method 'clickView'");
    target.layout_paid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paid, "field 'tv_paid'");
    target.tv_paid = finder.castView(view, R.id.tv_paid, "field 'tv_paid'");
    view = finder.findRequiredView(source, R.id.view_paid, "field 'view_paid'");
    target.view_paid = view;
    view = finder.findRequiredView(source, R.id.layout_fragment, "field 'layout_fragment'");
    target.layout_fragment = finder.castView(view, R.id.layout_fragment, "field 'layout_fragment'");
    view = finder.findRequiredView(source, R.id.btn_toPay, "field 'btn_toPay' and method 'clickView'");
    target.btn_toPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_houses, "field 'layout_houses'");
    target.layout_houses = view;
    view = finder.findRequiredView(source, R.id.rv_houses, "field 'rv_houses'");
    target.rv_houses = finder.castView(view, R.id.rv_houses, "field 'rv_houses'");
    view = finder.findRequiredView(source, R.id.view_mask, "field 'view_mask'");
    target.view_mask = view;
    // btn_prePay and error_btn_retry have no field in the activity; they are looked up only so
    // that their listener can be attached, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_prePay, "method 'clickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_btn_retry, "method 'clickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the views and their listeners are not touched.
   * Activity code that can run after this point has to null-check these fields before using them.
   */
  @Override public void unbind(T target) {
    target.layout_content = null;
    target.layout_error = null;
    target.tv_fee_total = null;
    target.layout_choose_house = null;
    target.tv_house = null;
    target.layout_due_pay = null;
    target.tv_due_pay = null;
    target.view_due_pay = null;
    target.layout_paid = null;
    target.tv_paid = null;
    target.view_paid = null;
    target.layout_fragment = null;
    target.btn_toPay = null;
    target.layout_houses = null;
    target.rv_houses = null;
    target.view_mask = null;
  }
}
