/*
 * Generated ButterKnife binder for MaterialDetailActivity: bind looks up three views in the source
 * by id, casts them, and stores them in the activity's package-visible fields. unbind nulls those
 * same fields so the activity no longer holds its views after teardown.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class MaterialDetailActivity$$ViewBinder<T extends MaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the layout,
    // so each binding here must match a view in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_material_detail_image, "field 'mIvMaterialDetailImage'");
    target.mIvMaterialDetailImage = finder.castView(view, R.id.iv_material_detail_image, "field 'mIvMaterialDetailImage'");
    view = finder.findRequiredView(source, R.id.ll_material_detail_content, "field 'mLlMaterialDetailContent'");
    target.mLlMaterialDetailContent = finder.castView(view, R.id.ll_material_detail_content, "field 'mLlMaterialDetailContent'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the three fields set in bind; a new binding must be cleared here too.
    target.mIvMaterialDetailImage = null;
    target.mLlMaterialDetailContent = null;
    target.mLslLayout = null;
  }
}
