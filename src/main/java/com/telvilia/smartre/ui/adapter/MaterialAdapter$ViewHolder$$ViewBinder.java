/*
 * Connects the nine views of a material list item to the holder's fields. These are the clickable
 * row layout, the picture, four value text views for name, brand, model and warranty, and three
 * AlignmentTextView titles. Each field is found with findRequiredView, which rejects a missing id
 * and names the field in its message. castView then converts the view to the field's declared
 * type. unbind nulls all nine fields so the holder stops referring to the item's views.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.AlignmentTextView;

public class MaterialAdapter$ViewHolder$$ViewBinder<T extends MaterialAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_material, "field 'mLlItemMaterial'");
    target.mLlItemMaterial = finder.castView(view, R.id.ll_item_material, "field 'mLlItemMaterial'");
    view = finder.findRequiredView(source, R.id.iv_item_material_image, "field 'mIvItemMaterialImage'");
    target.mIvItemMaterialImage = finder.castView(view, R.id.iv_item_material_image, "field 'mIvItemMaterialImage'");
    view = finder.findRequiredView(source, R.id.tv_item_material_name, "field 'mTvItemMaterialName'");
    target.mTvItemMaterialName = finder.castView(view, R.id.tv_item_material_name, "field 'mTvItemMaterialName'");
    view = finder.findRequiredView(source, R.id.tv_item_material_brand, "field 'mTvItemMaterialBrand'");
    target.mTvItemMaterialBrand = finder.castView(view, R.id.tv_item_material_brand, "field 'mTvItemMaterialBrand'");
    view = finder.findRequiredView(source, R.id.tv_item_material_model, "field 'mTvItemMaterialModel'");
    target.mTvItemMaterialModel = finder.castView(view, R.id.tv_item_material_model, "field 'mTvItemMaterialModel'");
    view = finder.findRequiredView(source, R.id.tv_item_material_period, "field 'mTvItemMaterialPeriod'");
    target.mTvItemMaterialPeriod = finder.castView(view, R.id.tv_item_material_period, "field 'mTvItemMaterialPeriod'");
    // The three title views come after the value views; MaterialAdapter aligns their title widths
    // on every bind, so all three must be present.
    view = finder.findRequiredView(source, R.id.atv_item_material_brand, "field 'mAtvItemMaterialBrand'");
    target.mAtvItemMaterialBrand = finder.castView(view, R.id.atv_item_material_brand, "field 'mAtvItemMaterialBrand'");
    view = finder.findRequiredView(source, R.id.atv_item_material_model, "field 'mAtvItemMaterialModel'");
    target.mAtvItemMaterialModel = finder.castView(view, R.id.atv_item_material_model, "field 'mAtvItemMaterialModel'");
    view = finder.findRequiredView(source, R.id.atv_item_material_period, "field 'mAtvItemMaterialPeriod'");
    target.mAtvItemMaterialPeriod = finder.castView(view, R.id.atv_item_material_period, "field 'mAtvItemMaterialPeriod'");
  }

  /**
   * Clears the fields in the same order they were bound, including the row layout whose click
   * listener MaterialAdapter sets.
   */
  @Override public void unbind(T target) {
    target.mLlItemMaterial = null;
    target.mIvItemMaterialImage = null;
    target.mTvItemMaterialName = null;
    target.mTvItemMaterialBrand = null;
    target.mTvItemMaterialModel = null;
    target.mTvItemMaterialPeriod = null;
    target.mAtvItemMaterialBrand = null;
    target.mAtvItemMaterialModel = null;
    target.mAtvItemMaterialPeriod = null;
  }
}
