/*
 * Connects the authentication activity's fields and click handling to its layout, and later
 * releases them. bind looks up each required view by id in the source, casts it into the matching
 * field on the target, and gives three of them (the house row, the get-code text and the submit
 * button) a click listener that forwards to target.onViewClicked. unbind nulls the same seven
 * fields, so any later null checks on those fields in the activity see null.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class MasterAuthenticationActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.MasterAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing; the description string names the field and
        // method so that error message can point to them.
        view = finder.findRequiredView(source, R.id.ll_authen_house, "field 'mLlAuthenHouse' and method 'onViewClicked'");
        target.mLlAuthenHouse = finder.castView(view, R.id.ll_authen_house, "field 'mLlAuthenHouse'");
        // A DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_choose_house, "field 'mTv_choose_house'");
        target.mTv_choose_house = finder.castView(view, R.id.tv_choose_house, "field 'mTv_choose_house'");
        view = finder.findRequiredView(source, R.id.et_authen_master_name, "field 'et_authen_master_name'");
        target.et_authen_master_name = finder.castView(view, R.id.et_authen_master_name, "field 'et_authen_master_name'");
        view = finder.findRequiredView(source, R.id.et_authen_master_phone_num, "field 'et_authen_master_phone_num'");
        target.et_authen_master_phone_num = finder.castView(view, R.id.et_authen_master_phone_num, "field 'et_authen_master_phone_num'");
        view = finder.findRequiredView(source, R.id.et_validate_code, "field 'et_validate_code'");
        target.et_validate_code = finder.castView(view, R.id.et_validate_code, "field 'et_validate_code'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onViewClicked'");
        target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // Each of the three listeners calls the same handler, which tells the views apart
                // by id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_authen_submit, "field 'bt_authen_submit' and method 'onViewClicked'");
        target.bt_authen_submit = finder.castView(view, R.id.bt_authen_submit, "field 'bt_authen_submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field lets callbacks that finish after teardown detect the closed
        // screen by a null check.
        target.mLlAuthenHouse = null;
        target.mTv_choose_house = null;
        target.et_authen_master_name = null;
        target.et_authen_master_phone_num = null;
        target.et_validate_code = null;
        target.tv_get_code = null;
        target.bt_authen_submit = null;
    }
}
