/*
 * Connects MemberAuthenticationActivity to its layout. bind looks up each view by resource id from
 * the given source and stores it in the matching activity field. It also routes clicks on the
 * house row and the submit button to onViewClicked. unbind clears those same fields.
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
import com.telvilia.smartre.views.LoadStateLayout;

public class MemberAuthenticationActivity$$ViewBinder<T extends com.telvilia.smartre.ui.activity.MemberAuthenticationActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call throws if the id is missing from source, and the quoted text
     * names the field or method in that error. castView then converts the found view to the
     * field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_authen_house, "field 'mLlAuthenHouse' and method 'onViewClicked'");
        target.mLlAuthenHouse = finder.castView(view, R.id.ll_authen_house, "field 'mLlAuthenHouse'");
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_authen_master_name, "field 'mEtAuthenMasterName'");
        target.mEtAuthenMasterName = finder.castView(view, R.id.et_authen_master_name, "field 'mEtAuthenMasterName'");
        view = finder.findRequiredView(source, R.id.ll_authen_name, "field 'mLlAuthenName'");
        target.mLlAuthenName = finder.castView(view, R.id.ll_authen_name, "field 'mLlAuthenName'");
        view = finder.findRequiredView(source, R.id.tv_choose_house, "field 'mTvChooseHouse'");
        target.mTvChooseHouse = finder.castView(view, R.id.tv_choose_house, "field 'mTvChooseHouse'");
        view = finder.findRequiredView(source, R.id.et_authen_master_phone_num, "field 'mEtAuthenMasterPhoneNum'");
        target.mEtAuthenMasterPhoneNum = finder.castView(view, R.id.et_authen_master_phone_num, "field 'mEtAuthenMasterPhoneNum'");
        view = finder.findRequiredView(source, R.id.ll_authen_id, "field 'mLlAuthenId'");
        target.mLlAuthenId = finder.castView(view, R.id.ll_authen_id, "field 'mLlAuthenId'");
        view = finder.findRequiredView(source, R.id.bt_authen_submit, "field 'mBtAuthenSubmit' and method 'onViewClicked'");
        target.mBtAuthenSubmit = finder.castView(view, R.id.bt_authen_submit, "field 'mBtAuthenSubmit'");
        // Uses the same routing as the house row; onViewClicked tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The load-state container is bound last and gets no listener here; the activity gives it
        // its state views in initLoad.
        view = finder.findRequiredView(source, R.id.load_authen_list, "field 'mLoadAuthenList'");
        target.mLoadAuthenList = finder.castView(view, R.id.load_authen_list, "field 'mLoadAuthenList'");
    }

    /**
     * Only the eight fields are cleared here; the click listeners set in bind stay attached to
     * their views.
     */
    @Override
    public void unbind(T target) {
        target.mLlAuthenHouse = null;
        target.mEtAuthenMasterName = null;
        target.mLlAuthenName = null;
        target.mTvChooseHouse = null;
        target.mEtAuthenMasterPhoneNum = null;
        target.mLlAuthenId = null;
        target.mBtAuthenSubmit = null;
        target.mLoadAuthenList = null;
    }
}
