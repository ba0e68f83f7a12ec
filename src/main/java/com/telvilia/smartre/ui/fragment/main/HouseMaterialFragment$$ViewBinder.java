/*
 * Binds the three views of HouseMaterialFragment by id: bind looks up each required view in source
 * and casts it into the matching field, and unbind sets the same three fields back to null.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.telvilia.smartre.R;
import com.telvilia.smartre.views.ChildViewPager;
import com.telvilia.smartre.views.LoadStateLayout;

public class HouseMaterialFragment$$ViewBinder<T extends HouseMaterialFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.xtl_layout, "field 'mXtlLayout'");
        target.mXtlLayout = finder.castView(view, R.id.xtl_layout, "field 'mXtlLayout'");
        view = finder.findRequiredView(source, R.id.vp_material, "field 'mVpMaterial'");
        target.mVpMaterial = finder.castView(view, R.id.vp_material, "field 'mVpMaterial'");
        view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
        target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mXtlLayout = null;
        target.mVpMaterial = null;
        target.mLslLayout = null;
    }
}
