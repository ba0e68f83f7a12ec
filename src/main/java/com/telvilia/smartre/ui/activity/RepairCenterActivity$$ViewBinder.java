/*
 * Finds the tab strip and the pager in the source view through the ButterKnife finder, casts them
 * and stores them on the activity's fields; unbind sets both fields back to null.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class RepairCenterActivity$$ViewBinder<T extends RepairCenterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the id is absent, so the layout
        // must contain both ids.
        view = finder.findRequiredView(source, R.id.xtl_layout, "field 'mXtlLayout'");
        target.mXtlLayout = finder.castView(view, R.id.xtl_layout, "field 'mXtlLayout'");
        view = finder.findRequiredView(source, R.id.vp_repair_center, "field 'mVpRepairCenter'");
        target.mVpRepairCenter = finder.castView(view, R.id.vp_repair_center, "field 'mVpRepairCenter'");
    }

    @Override
    public void unbind(T target) {
        target.mXtlLayout = null;
        target.mVpRepairCenter = null;
    }
}
