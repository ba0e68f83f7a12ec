/*
 * Connects the fragment's view fields to views found in a layout and routes taps on its clickable
 * views to one shared click handler. bind looks up each id through the Finder and requires every
 * view to exist. Views kept as typed fields are converted with castView, and five views get a
 * debouncing click listener that calls clickView. unbind clears the same seventeen fields that
 * bind filled.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PersonalFragment$$ViewBinder<T extends com.telvilia.smartre.ui.fragment.main.PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field and method, which appears in the failure if that
   * id is missing from the source. Order matters only in that the shared local view is reassigned
   * before each field is set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_house, "field 'layout_house' and method 'clickView'");
    target.layout_house = view;
    // The debouncing listener forwards a tap to clickView with the tapped view, so clickView can
    // tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // Only the view is fetched here; castView then converts it to the field's declared type, such
    // as TextView or RecyclerView.
    view = finder.findRequiredView(source, R.id.tv_house, "field 'tv_house'");
    target.tv_house = finder.castView(view, R.id.tv_house, "field 'tv_house'");
    view = finder.findRequiredView(source, R.id.layout_type, "field 'layout_type' and method 'clickView'");
    target.layout_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_desc_num, "field 'tv_desc_num'");
    target.tv_desc_num = finder.castView(view, R.id.tv_desc_num, "field 'tv_desc_num'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'et_desc'");
    target.et_desc = finder.castView(view, R.id.et_desc, "field 'et_desc'");
    view = finder.findRequiredView(source, R.id.tv_pic_num, "field 'tv_pic_num'");
    target.tv_pic_num = finder.castView(view, R.id.tv_pic_num, "field 'tv_pic_num'");
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'rv_pics'");
    target.rv_pics = finder.castView(view, R.id.rv_pics, "field 'rv_pics'");
    view = finder.findRequiredView(source, R.id.layout_date, "field 'layout_date' and method 'clickView'");
    target.layout_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.btn_center, "field 'btn_center' and method 'clickView'");
    target.btn_center = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_repair, "field 'btn_repair' and method 'clickView'");
    target.btn_repair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // The overlay containers are stored as plain View fields, so no cast is needed; the lists
    // inside them are cast separately.
    view = finder.findRequiredView(source, R.id.layout_houses, "field 'layout_houses'");
    target.layout_houses = view;
    view = finder.findRequiredView(source, R.id.rv_houses, "field 'rv_houses'");
    target.rv_houses = finder.castView(view, R.id.rv_houses, "field 'rv_houses'");
    view = finder.findRequiredView(source, R.id.layout_types, "field 'layout_types'");
    target.layout_types = view;
    view = finder.findRequiredView(source, R.id.rv_types, "field 'rv_types'");
    target.rv_types = finder.castView(view, R.id.rv_types, "field 'rv_types'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
  }
  /**
   * Nulls every bound field so the fragment holds no views after teardown; any field read after
   * this call is null.
   */
  @Override
  public void unbind(T target) {
    target.layout_house = null;
    target.tv_house = null;
    target.layout_type = null;
    target.tv_type = null;
    target.tv_desc_num = null;
    target.et_desc = null;
    target.tv_pic_num = null;
    target.rv_pics = null;
    target.layout_date = null;
    target.tv_date = null;
    target.btn_center = null;
    target.btn_repair = null;
    target.layout_houses = null;
    target.rv_houses = null;
    target.layout_types = null;
    target.rv_types = null;
    target.flowlayout = null;
  }
}
