/*
 * Binds the name and phone inputs and the confirm button from the source view onto the activity,
 * and sends debounced clicks on the button to clickView with the clicked view. unbind nulls all
 * three fields.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class RepairPersonEditActivity$$ViewBinder<T extends RepairPersonEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        // The confirm view is both stored and given the listener; its field is a plain View, so no
        // cast is needed.
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'clickView'");
        target.btn_sure = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.clickView(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_name = null;
        target.et_phone = null;
        target.btn_sure = null;
    }
}
