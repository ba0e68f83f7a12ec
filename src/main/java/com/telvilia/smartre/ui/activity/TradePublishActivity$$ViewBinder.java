/*
 * Binds ten views of the trade publishing screen to the activity's fields by resource id, and
 * clears them again. bind looks up each id with findRequiredView and casts it to the field's
 * declared type. unbind sets the same fields to null, and the activity triggers it from onDestroy
 * through ButterKnife.unbind.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class TradePublishActivity$$ViewBinder<T extends TradePublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string names the field in the error raised when an id is missing from source.
   * Because findRequiredView fails instead of returning null, every field is non-null once bind
   * returns.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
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

  /**
   * Nulls exactly the ten fields that bind assigned, so the activity no longer holds these views.
   * This is why the activity's updatePicNum and its upload-failure callback check for null before
   * touching views.
   */
  @Override
  public void unbind(T target) {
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
