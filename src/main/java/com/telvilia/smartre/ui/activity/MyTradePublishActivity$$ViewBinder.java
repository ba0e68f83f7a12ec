/*
 * Binds the ten view fields of MyTradePublishActivity to views found by id in the given source,
 * and releases them again. bind looks up each id, casts the view to the field's type and assigns
 * it. unbind sets the same ten fields back to null; the activity triggers this through
 * ButterKnife.unbind in onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class MyTradePublishActivity$$ViewBinder<T extends MyTradePublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    // castView casts the found view to the declared field type, here EditText.
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_num, "field 'tv_title_num'");
    target.tv_title_num = finder.castView(view, R.id.tv_title_num, "field 'tv_title_num'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_linkman, "field 'etLinkman'");
    target.etLinkman = finder.castView(view, R.id.et_linkman, "field 'etLinkman'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.tv_desc_num, "field 'tv_desc_num'");
    target.tv_desc_num = finder.castView(view, R.id.tv_desc_num, "field 'tv_desc_num'");
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'rvPics'");
    target.rvPics = finder.castView(view, R.id.rv_pics, "field 'rvPics'");
    view = finder.findRequiredView(source, R.id.layout_uploading_pic, "field 'layoutUploadingPic'");
    target.layoutUploadingPic = finder.castView(view, R.id.layout_uploading_pic, "field 'layoutUploadingPic'");
    view = finder.findRequiredView(source, R.id.tv_pic_num, "field 'tv_pic_num'");
    target.tv_pic_num = finder.castView(view, R.id.tv_pic_num, "field 'tv_pic_num'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field stops the activity from holding views after its layout is gone.
    target.etTitle = null;
    target.tv_title_num = null;
    target.etPrice = null;
    target.etLinkman = null;
    target.etPhone = null;
    target.etDesc = null;
    target.tv_desc_num = null;
    target.rvPics = null;
    target.layoutUploadingPic = null;
    target.tv_pic_num = null;
  }
}
