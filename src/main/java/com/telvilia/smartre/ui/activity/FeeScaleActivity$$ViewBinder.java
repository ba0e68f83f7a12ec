/*
 * Copies the two required views from the fee-scale layout into the activity's fields on bind, and
 * nulls both on unbind. Each lookup passes the field's name so that a missing view is reported
 * against that field.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class FeeScaleActivity$$ViewBinder<T extends FeeScaleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_fee_scale, "field 'mWvFeeScale'");
        target.mWvFeeScale = finder.castView(view, R.id.wv_fee_scale, "field 'mWvFeeScale'");
        view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
        target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mWvFeeScale = null;
        target.mLslLayout = null;
    }
}
