/*
 * Connects the fragment's four annotated fields to views in its layout and sends clicks on the two
 * authentication buttons to onViewClicked through debouncing listeners. bind() uses
 * findRequiredView, which fails with the quoted description when an id is missing. unbind() clears
 * the same four fields.
 */
package com.telvilia.smartre.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class AuthenticationNoListFragment$$ViewBinder<T extends AuthenticationNoListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'mImgBack'");
        target.mImgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'mImgBack'");
        view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
        target.mTxtTitle = (TextView) finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
        // Button fields are typed View, so no cast is needed, and both buttons share
        // onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.bt_master_authentication, "field 'mBtMasterAuthentication' and method 'onViewClicked'");
        target.mBtMasterAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_memberr_authentication, "field 'mBtMemberrAuthentication' and method 'onViewClicked'");
        target.mBtMemberrAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners remain on the views.
        target.mImgBack = null;
        target.mTxtTitle = null;
        target.mBtMasterAuthentication = null;
        target.mBtMemberrAuthentication = null;
    }
}
