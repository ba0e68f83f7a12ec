/*
 * Binds PublicFragment's view fields to the views with matching ids in a given source, casting
 * each one to its declared type. Clicks on layout_type, btn_center and btn_repair all go to the
 * target's clickView, which tells them apart by view id. bind must run before the fragment reads
 * any of these fields. unbind sets every field that bind assigned back to null, so any read after
 * unbind sees null.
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

public class PublicFragment$$ViewBinder<T extends PublicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and puts the description string in the
    // message, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.layout_type, "field 'layout_type' and method 'clickView'");
    target.layout_type = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap calls clickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    // castView checks the view against the requested type, so a layout widget of the wrong class
    // fails here instead of later in the fragment.
    target.tv_type = finder.<TextView>castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_desc_num, "field 'tv_desc_num'");
    target.tv_desc_num = finder.<TextView>castView(view, R.id.tv_desc_num, "field 'tv_desc_num'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'et_desc'");
    target.et_desc = finder.<EditText>castView(view, R.id.et_desc, "field 'et_desc'");
    view = finder.findRequiredView(source, R.id.tv_pic_num, "field 'tv_pic_num'");
    target.tv_pic_num = finder.<TextView>castView(view, R.id.tv_pic_num, "field 'tv_pic_num'");
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'rv_pics'");
    target.rv_pics = finder.<RecyclerView>castView(view, R.id.rv_pics, "field 'rv_pics'");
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
    // The field keeps the plain View type, so no cast is needed.
    view = finder.findRequiredView(source, R.id.layout_types, "field 'layout_types'");
    target.layout_types = view;
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = finder.<TagFlowLayout>castView(view, R.id.flowlayout, "field 'flowlayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.layout_type = null;
    target.tv_type = null;
    target.tv_desc_num = null;
    target.et_desc = null;
    target.tv_pic_num = null;
    target.rv_pics = null;
    target.btn_center = null;
    target.btn_repair = null;
    target.layout_types = null;
    target.flowlayout = null;
  }
}
