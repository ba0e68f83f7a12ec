/*
 * Generated binder for AddImageRecyclerViewAdapter.AddViewHolder that looks up the image and
 * delete views of an item by id and assigns them to the holder, then clears them on unbind.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class AddImageRecyclerViewAdapter$AddViewHolder$$ViewBinder<T extends AddImageRecyclerViewAdapter.AddViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails, naming the field.
    view = (View) finder.findRequiredView(source, R.id.item_ll_addimage, "field 'mItemLlAddimage'");
    target.mItemLlAddimage = (ImageView) finder.castView(view, R.id.item_ll_addimage, "field 'mItemLlAddimage'");
    view = (View) finder.findRequiredView(source, R.id.item_iv_delete, "field 'mItemIvDelete'");
    target.mItemIvDelete = (RelativeLayout) finder.castView(view, R.id.item_iv_delete, "field 'mItemIvDelete'");
  }

  @Override
  public void unbind(T target) {
    // Drops the holder's references to both views.
    target.mItemLlAddimage = null;
    target.mItemIvDelete = null;
  }
}
