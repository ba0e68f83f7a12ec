/*
 * Binds the room-selection dialog's layout views to its fields. bind looks up each required view
 * by id and casts it into the matching field. It also attaches the confirm and cancel buttons to
 * the dialog's onViewClicked. unbind nulls the same five fields, so the dialog keeps no view
 * references after its view is gone. The dialog calls both through ButterKnife.bind and
 * ButterKnife.unbind.
 */
package com.telvilia.smartre.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class RoomSelectionDialog$$ViewBinder<T extends RoomSelectionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted text names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.login_out_confirm, "field 'mLoginOutConfirm' and method 'onViewClicked'");
    target.mLoginOutConfirm = finder.castView(view, R.id.login_out_confirm, "field 'mLoginOutConfirm'");
    // A debouncing listener collapses a fast double tap into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_out_cancel, "field 'mLoginOutCancel' and method 'onViewClicked'");
    target.mLoginOutCancel = finder.castView(view, R.id.login_out_cancel, "field 'mLoginOutCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wheel_dong, "field 'mWheelDong'");
    target.mWheelDong = finder.castView(view, R.id.wheel_dong, "field 'mWheelDong'");
    view = finder.findRequiredView(source, R.id.wheel_dan, "field 'mWheelDan'");
    target.mWheelDan = finder.castView(view, R.id.wheel_dan, "field 'mWheelDan'");
    view = finder.findRequiredView(source, R.id.wheel_house, "field 'mWheelHouse'");
    target.mWheelHouse = finder.castView(view, R.id.wheel_house, "field 'mWheelHouse'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind filled, in the same set.
    target.mLoginOutConfirm = null;
    target.mLoginOutCancel = null;
    target.mWheelDong = null;
    target.mWheelDan = null;
    target.mWheelHouse = null;
  }
}
