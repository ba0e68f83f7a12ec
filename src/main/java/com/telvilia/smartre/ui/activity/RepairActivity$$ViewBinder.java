/*
 * Binds RepairActivity's annotated fields to views found in the given source. bind looks up each
 * required view by id and casts it to the field's type, except tabOne and tabTwo, which are stored
 * as plain Views. unbind nulls the same seven fields. findRequiredView fails when an id is
 * missing, and the description string names the field in the error.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class RepairActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.RepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
    view = finder.findRequiredView(source, R.id.tab_one, "field 'tabOne'");
    target.tabOne = view;
    view = finder.findRequiredView(source, R.id.tab_two, "field 'tabTwo'");
    target.tabTwo = view;
    view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
    target.layout_container = finder.castView(view, R.id.layout_container, "field 'layout_container'");
  }

  /**
   * Runs through ButterKnife.unbind in RepairActivity.onDestroy. After that, the tv_name null
   * check in setRepairPerson skips UI updates from late callbacks.
   */
  @Override public void unbind(T target) {
    target.iv_photo = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.iv_edit = null;
    target.tabOne = null;
    target.tabTwo = null;
    target.layout_container = null;
  }
}
