/*
 * Binds the sign-up screen's views into an ActivitySignUpActivity. bind finds each required view
 * by id and stores four of them in the target's fields. It routes clicks on the minus, plus and
 * submit views to the target's onViewClicked. unbind clears only those fields; the click listeners
 * stay on their views.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class ActivitySignUpActivity$$ViewBinder<T extends ActivitySignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted text names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.et_sign_up_name, "field 'mEtSignUpName'");
    target.mEtSignUpName = finder.castView(view, R.id.et_sign_up_name, "field 'mEtSignUpName'");
    view = finder.findRequiredView(source, R.id.et_sign_up_phone, "field 'mEtSignUpPhone'");
    target.mEtSignUpPhone = finder.castView(view, R.id.et_sign_up_phone, "field 'mEtSignUpPhone'");
    view = finder.findRequiredView(source, R.id.et_sign_up_number, "field 'mEtSignUpNumber'");
    target.mEtSignUpNumber = finder.castView(view, R.id.et_sign_up_number, "field 'mEtSignUpNumber'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.iv_sign_up_reduce, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeat clicks that land before the main thread has handled
    // the first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sign_up_add, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_up_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this the target must not read these four fields.
   */
  @Override public void unbind(T target) {
    target.mEtSignUpName = null;
    target.mEtSignUpPhone = null;
    target.mEtSignUpNumber = null;
    target.mLlContainer = null;
  }
}
